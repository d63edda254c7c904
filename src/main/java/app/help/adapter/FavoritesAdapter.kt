package app.help.adapter

/**
 * The favourites list is MultiTypeListAdapter in mode 1, under the name its click listener uses.
 */
typealias FavoritesAdapter = MultiTypeListAdapter
