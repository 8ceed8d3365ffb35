/*
 * Runs one sync step chosen by useVariable. Step 0 launches BookLastModifiedLoader in
 * viewModelScope. Step 1 blocks its thread on syncLatch, when that is set, then uploads backup
 * info and posts step 2 to the UI thread, when an activity exists. Any other value sets syncState
 * to DONE.
 */
package app.sync2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class StepRunnable(
   private var owner: NoteSyncViewModel,
   private val useVariable: Int
): Runnable {

    override fun run() {
        when(useVariable) {
            0->{
                owner.viewModelScope.launch {
                    BookLastModifiedLoader(owner).load()
                }
            }
            1->{
                // 等待同步结束后上传备份信息，再回到主线程收尾
                owner.syncLatch?.await()
                owner.uploadBackupInfo()
                owner.activity?.runOnUiThread(StepRunnable(owner, 2))
            }
            else->{
                // 收尾
                owner.syncState.value = TaskState.DONE
            }
        }
    }
}
