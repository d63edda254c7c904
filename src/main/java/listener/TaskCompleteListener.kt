package listener

import android.app.Activity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

/**
 * Completion of a Play task. Kind 2: the review-flow request finished; when it succeeded, the
 * review flow is launched over the activity with the review manager in holder.
 */
class TaskCompleteListener(val kind: Int, val holder: Any, val activity: Activity) : OnCompleteListener<ReviewInfo> {

    override fun onComplete(task: Task<ReviewInfo>) {
        if (kind == 2 && task.isSuccessful) {
            (holder as ReviewManager).launchReviewFlow(activity, task.result)
        }
    }
}
