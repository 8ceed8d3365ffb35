package app.content2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.caldenor.network.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads a result on the IO dispatcher and publishes its bean, or null when the request fails.
 */
class ResultViewModel(app: Application): AndroidViewModel(app)  {

    public val resultLiveData = MutableLiveData<Any?>()
    init {
        getMyCoupons()
    }

    // Runs once per ViewModel and again on each refresh, in viewModelScope, so it is cancelled
    // when the ViewModel is cleared.
    fun getMyCoupons() {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO){
                FetchCoupons(null, 2).invokeSuspend(Unit) as Result<*>
            }
            if (result.isSuccess) {
                resultLiveData.setValue(result.resultBean)
            }else {
                // Null is published on failure so observers still receive a value.
                resultLiveData.setValue(null)
            }
        }
    }
}
