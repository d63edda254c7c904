package fileaccess.list

/**
 * Click on a breadcrumb of MultiViewAdapter mode 1: its index and the folder path it stands for.
 */
interface BreadcrumbListener {
    fun onBreadcrumbClick(position: Int, path: String)
}
