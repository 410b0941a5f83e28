// Stand-in for Firebase Storage (not served here): an upload that is already finished when it is
// returned, with only what this project calls.
package com.google.firebase.storage

import android.app.Activity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.util.concurrent.Executor

/**
 * A Task that hands everything to the finished [task]; listeners are told as by any Task.
 */
class UploadTask private constructor(
    private val task: Task<TaskSnapshot>
) : Task<UploadTask.TaskSnapshot>() {

    /**
     * The state of a finished upload.
     */
    class TaskSnapshot internal constructor()

    override fun addOnFailureListener(listener: OnFailureListener): UploadTask =
        apply { task.addOnFailureListener(listener) }

    override fun addOnFailureListener(activity: Activity, listener: OnFailureListener): UploadTask =
        apply { task.addOnFailureListener(activity, listener) }

    override fun addOnFailureListener(executor: Executor, listener: OnFailureListener): UploadTask =
        apply { task.addOnFailureListener(executor, listener) }

    override fun addOnSuccessListener(listener: OnSuccessListener<in TaskSnapshot>): UploadTask =
        apply { task.addOnSuccessListener(listener) }

    override fun addOnSuccessListener(activity: Activity, listener: OnSuccessListener<in TaskSnapshot>): UploadTask =
        apply { task.addOnSuccessListener(activity, listener) }

    override fun addOnSuccessListener(executor: Executor, listener: OnSuccessListener<in TaskSnapshot>): UploadTask =
        apply { task.addOnSuccessListener(executor, listener) }

    /**
     * The one kotlinx.coroutines.tasks.await uses when the task is not yet complete.
     */
    override fun addOnCompleteListener(executor: Executor, listener: OnCompleteListener<TaskSnapshot>): UploadTask =
        apply { task.addOnCompleteListener(executor) { listener.onComplete(this) } }

    override fun getException(): Exception? = task.exception

    override fun getResult(): TaskSnapshot = task.result

    override fun <X : Throwable> getResult(exceptionType: Class<X>): TaskSnapshot = task.getResult(exceptionType)

    override fun isCanceled(): Boolean = task.isCanceled

    override fun isComplete(): Boolean = task.isComplete

    override fun isSuccessful(): Boolean = task.isSuccessful

    internal companion object {
        /**
         * Writes [target] with [writeTo], creating its folders; any failure becomes a StorageException.
         */
        fun write(target: File, writeTo: (File) -> Unit): UploadTask {
            val result = try {
                target.parentFile?.mkdirs()
                writeTo(target)
                Tasks.forResult(TaskSnapshot())
            } catch (e: Exception) {
                Tasks.forException<TaskSnapshot>(StorageException(StorageException.ERROR_UNKNOWN, 0, e))
            }
            return UploadTask(result)
        }
    }
}
