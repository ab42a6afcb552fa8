package app.scanner.overlay

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.SupervisorJob
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

open class BaseFragment : Fragment()

object ChildViews {
    fun <T : View> find(id: Int, root: View): T? = root.findViewById(id)
}

/**
 * A worker pool and a job that live as long as the fragment.
 */
class ExecutorHolder(threads: Int) {
    val executor: ExecutorService = Executors.newFixedThreadPool(threads)
    val job: CompletableJob = SupervisorJob()
}

fun View.onClick(action: (View) -> Unit) = setOnClickListener { action(it) }

/**
 * Kind 0 picks an image and returns its uri; kind 2 asks for the camera permission, whose state
 * the caller reads again.
 */
class ResultContract(private val kind: Int) : ActivityResultContract<Unit, Uri?>() {
    override fun createIntent(context: Context, input: Unit): Intent =
        if (kind == 0) {
            Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        } else {
            Intent(ActivityResultContracts.RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS)
                .putExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS, arrayOf(Manifest.permission.CAMERA))
        }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
        if (kind == 0 && resultCode == Activity.RESULT_OK) intent?.data else null
}
