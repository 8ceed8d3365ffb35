/*
 * Runs one of two startup jobs, chosen by the mode passed in. Mode 0 calls DebugUtils.ensureReady
 * before and after a garbage-collection request. Any other mode first obtains a config string.
 * With no network it decrypts a stored copy. Online, it blocks on fetchProxyAnti, writes a
 * non-empty reply back encrypted, and falls back to the stored copy when the reply is missing,
 * empty or failed. The text goes to DeviceUtils.parseConfig, and a comma-separated id list from
 * the same "setting" preferences is then split into DeviceUtils.errorCodes.
 */
package app.bookcase.model

import app.analytics2.DeviceUtils
import android.content.Context
import com.caldenor.prisaria.MainApp
import app.download.BookDownloader
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.future.future
import app.log.DebugUtils
import app.support.fetchProxyAnti
import app.sync.AppUtils

/**
 * Because it is a Runnable, an executor or thread can run it. Mode 0 takes the light branch and
 * every other value, negative ones included, takes the config branch. In that branch the online
 * path waits on a network call inside run, so the executing thread is held for the whole round
 * trip.
 */
class StartupTask(val app: MainApp, val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                // The same readiness call is made again at the end of this branch, so DebugUtils
                // is asked to be ready both before and after the preference access below.
                DebugUtils.ensureReady()

                // System.gc only asks the runtime to collect; the runtime may ignore it, and
                // nothing later in this branch depends on a collection having happened.
                System.gc()

                val pref = app.getSharedPreferences("category", Context.MODE_PRIVATE)
                val debugMode = SessionManager.debugMode

                pref.edit()
                DebugUtils.ensureReady()
            }
            else -> {
                // Starts as an empty string rather than null. Every path below assigns it again
                // before it is read, so this initial value never reaches parseConfig.
                var response : String? = ""
                // The offline check comes first so that no fetch is attempted without a
                // connection. In that case the stored copy, or the built-in default when the key
                // has never been written, is the only source.
                if (!BookDownloader.getInstance().isNetworkConnected(app)) {
                    val sp = app.getSharedPreferences("setting", Context.MODE_PRIVATE)
                    // The same preference key is written and read in the online path below. All
                    // three uses must name the same key, or a fetched config would never be seen
                    // offline.
                    val parentControl = sp.getString(
                        "9f001fbf22677e844a5f9218991bd8ce",
                        "NWM5MmVkNzMtMjU3Ny00ZXRBuHU4Swy6emO/Xj1RRPK5ttfiaY0WheIz4PO7OYWiGf3TzanLV0ZwVuGLZysYVQgZ1c/UtkunXlcMR10yzpdtLngFxNWk9F3n2knSTQbFBH7pANbuCJb6/uCqOvep8gWuG4Lpb5nBb2w0XJfquXog+UfUeapCftRP7Ap0TlDFGtRwXANOiR08Gnh/dTdFXPaF5y5ii1zq2DVEvNH6PgKp0lB8PUr31x3zUf3Q/tE4qwuwtCE4yrbRpIaHj04DhsAAsXiLvLAho+7yj7yNRA+TiwIlHutIH99oVWZUgtCvZ63KMO7vo+bMBhj1lYknC56S1MEt//1exzvw//IgVFNEZmvsO5AfEHVqu5FZtT+1xr+ahm8sXH5i6t3Lnl07Ly/Q6pCrB5YIfAcyn4qzGa9YKo4h6jJYsdILxB9X6r4ZT2yZCzspAleLOGFMLbAAWDBljSO+hgptvPTbV592TIu1kKoOGOXkWtouazcSlMGedfXAWYv5pU1M9kGLUG0PJSxVz8LB4zKlbqLkcdoy9PQJIbXvohpmymzfrC+25Ca5PyhKtscHT/8+7YmWX+Hu+pXUPqGB6C3AgWuzwv/WXyyPlXngNcTHo3kRHsSENOO5yHcmmsc3KsA0wMswdojcnzM9nQyU4EkMGnNjwAO9tFtP4Pay+k9Ek7sbb60YQqBOazmXCdh3grvTZKFEvda6f8awtmyOZM0AH2hz18k2Q2KpgnNz0HqdzOIN+L3cCrkv5Aa45RrN2BPmN1Y9dCpyhjS6+A7uFghcFKYhkUKyzU01feeFDvusQW77i8U1VascLV5MPAxlwkvONgMkJ+N3LCb4aWwuLclCWCltkXugORz0oE2crAzYhXz/y5HI6bbqOHMhfkBpW6c+1Z5D+ENAQczrD0Rqy87sO+f1lM+72aWurnKSlahaBAiAmuPMNx4EWICJ6LE47HBqnOKAZOj+BfPyPv0ZZ1Q2Mt77cXsmhNITvH16ei6f3uNxHEQVN3ROXKqGoGwHWmHcF0BjeRIG8GbraYMSweWC9WkABwCiDdMyM2U4fiauXJujy0UfYA/3mH0PL0xhKhHS4HIDAJnzmb4Z0PNECczqKPvrDMTMXkBh4Jf9BxlcCcF2ViyoUf7hsrNuTldrFhoiW+eMXEnehMcGGHSD8sjZVkb2s0W9DGuhns+RWKGBNJUE4kBEpqrhPM7jFmz9s+cUnp0IV7TPqwCawptaPT0mSV+TpC8iOU/4DVjjNHoa/g7Xmyi8V/g8gALHji69BeDay5fEBTd4LYh72T5anZuioIDVqD4x79LqhwrAfYOtqUaWDpXBnkzPulZ8wIFNK/Yxsl+u+weAhxUSkciGL/GRqHZRoxupsIS7FR7MjShlDBVD5c7NDD2SzvvgxJtbdUyjX7eAgygOiQUKmth+HaWII+fcL2qRZI8ViPe7afGEynnSlBjHs96eOsm+jSE478c9wbM9fMbzH8nzMVapE7gdrrwCGm8T/bjcYcYB8ytOBEoFnvhSsfaqhw29Cz+Y5HF7X9gmqGEeA9xYRWnHVP95ideod0cm8mcMtEbXXBFLT7a4/+6oSJZ16y4u6A+S2HhW/bU+Hj65zxBAOPt7IAOpdR4gAewjRcfxVsWmjUoCzqd8X6a6Ygb+/H3M29X+yG1D2DJ9+yHECK/GqtsCu7AKu649TC1/7Gs1+j7K2as5B5PsbWkQJAbJZgopqMCgx3gbSTAvy5Gac4DUTlDbnEIwTlkWW27sVJXgBMayT6N2OGEHkYaF/IZGNpOVmhHIbpOhsGFhy+xFhed0CO5r/vShvsrS3R/TlRDhl/ToBIlwnlI1THpSQzeKdseZ9ccfuqavhiSJHi+X6BwIQJ6cre1/SXi8btHrChBMNW7MVDHcAROWV5Dyk1uaeC7p6v5oGAo4NDu343NbHMhm+pI2S4JmnFjDVIyvVRqk5JJSKanGq+Y9DufZjhJNMPVEuoJ+//+cVhSA9scWCOd9Gk099Gd05c/2+rBEIGaxLdEDc9Uc+rWZKkkTDSMfBKskFt/50TNg7dO3AbTFwxukKJqJlv3eyd3a1+cN0OqnjgmL6W92Pn+ULJnOJRK6b7ppRJOfVBJBnYqrlAarFY5Hq4Yop9gs7LCpN7Ea0PHcktDrh88f4hMtF65xG/OpknspaIRp77h8wHkrE6zz6BTk1oxFQOJqxmquh+Jfu8fhGcRBtHyid8ixgIEuTH7TUoji3d6nkuS3MpchZ1GTaLtPrMiZBpLpOMTayT4ylHLg0JVHJ3giwLXnm8MbJHJOcaQVy/FYtGp6x0ytbOyHNpOAJXYL3PFd0l/N2j2aA7WW1T8Dctqbu4bui5Znrnp6T0Dtq2IL51Y+Tsf1ke+xK3i5D7nbMbq8zE+5aaTRpk9iHoUTPULdgXdKSU2b8WEcNvkQhli84pOzp42HYAm/vlIhb7/MOVjPvHLWXUBlV4naf35i9eeK6c37oq8qSZs3JNc1GzjGqNYW5wTZYCu0WsFDx6DNxCfQW0Vns9qj8rW2yjIZT0CiAgKGEfsDjFVbo1nebagIBCF4EEmFyGb7zQd/RHkvXM52CDsoXTKyPly46J2OmIp4V9qP5msfHJJBnLR5rE8mM3ctqbtpem02pd8Pwny8JvM36Gjek23n6mBqPvBXiToWuol7FXJbBj6GHBo5Xsw3wkeeWaplfrMOq+Jfk/H+YT0D+5ITnQk1mtrTycuBE1ND6m5CTIgPC2Y2ryH7KRLBhDrX6TKFKJjnQbUp47iUQRx1TsVPKRuUs/F0ddrG43AEChRmptk8jHYRdc4wlL5NTVOpvCIwXG5Ho4iZJNsmoHiWwj5jMgkVRicAPvBrRUJwCOUA3WVdDFugt4Wa0VE7JFoUw/owOyrgymkTaQTcN/B+TfAxPtyhjzpFt6j+2XVcEvQCmvkDe7K9kQJFm2F5SbnYXWrmaub0ZcX9IgQsSG5jpH9Hq0wFIS5PYlnTCCv4jFoULm+Ox34FCZDIq4EZu7S7Fgo0sjobJKBSUemE8Fg8fq0J2N115RT2aPcUZXKDpjDiQOCgd0OWIoCC2US604s5crv6hgwJr5I5h8luRmx98GpDSgrSJkpD9aM0azej6KiYvfsGjdQLvNtzSnz1c2xtG5Jz8+6C75fErKL8Q3EaKfRS77gWp4WEKS0GkWrQZpPys1lCzuhkYLotNKCE01M0udOtg4PQKycqY0Y4/z7IxlMPZX4NL8GJyajaP1t+zrjGFc0+4VMCCBtthc87/adPvFTwrLYd14M5olOKgzl3GZaNB6XGmLj5bO9auY3BnGCVCdIeJ4bL7KuRbXWtLX96QWQS9LE+uyvwgUfE9LDYC23RN0KcLX+UJedxa7XJWTbdWoX8NYGnZTn8DpQmrsY66nGkWWx8eHM3Hukrj4n4i2K87bwKUp38KH1dcm8k4CjxMPG5a7k3o2f+4h3LrUayu6WxMT7qvND4wQVwAk4Wof9C/wf219G8+bX1F1RqzqGC9kVwsmFLWIykXF5xRXHBIJr9PfwgaKFZ4pUxI78f+sSm5RhcFMHpnYAvBZlhQz1jIHYO0PKc6h1adFmxS4AyBnE0oH0suiRkAsbuhmv7V5Yam1q6ih/Ga46JarsDeIVkTC/WZTPs5AH4IeoPUySwVIQa2vlf+Mz9zvHuLtOnxi0viJJw8qviRyfqQd6C2dOw2WmTOt/s2NU7gUvGBhQuwc61i3qw5ON476eB7rPWrxb0gne9niQVJkcv7DVCI9mte+CjCd2zTRgQHK9qmbEp5Kam27cqEM0UzOj96/OyCV8q2Vp9zwTqLTMADSQtm8vP7PLIeP9VwAsP1o61Bl1Wrxhfi8T7BmA1d5eYIjUtBcjxKwl1MSgt6xliCvurmTqp1ALBUtkPFq1moEEbuCjuhU+jGHQhL4c4iC8L1EOgGO3lRHH0QtgdHFNlNymds0UUc0HkTSPVesPrwAh+tpJ2WbPFE49J0RgGctq7CIbt/63Rr+Wjkrd8KpsLqB3C/IrkDb3lYKfvvLPMpVobfFaKKemNbye5dDdZ+5suC+IW/W8YqR64dF8PEqhl/M5dA6U15DToI1Mhs5IQhJafLOa1W30i7e5WgyBo/67auW8leqEQno9CfJXipNETp4rBx1dJRYzI4kVc1bMa7wx3hyY47rN/Zu5ZA4jPU/e5BiZSImjmwHiTeD6Rd5nUeBTMIsrqgY0kuRGmraeXTB73Ar11o6x56NjZcRs78s82oP0FO6HRsJip0GJIoctffFIEn9ydXU/vfCiNXFNrAfB46XkHeJR0h1rfb9lw3z8Ym1e4zj/6RJNUCLGPmUqF7OA3oikERUhAfTKDtkn7VIc8rw1aH6H8qoIMbFys3xkxQqHKGUiq30mmiwrabAonZtX5388fBY2G+qcaBkUojMnPsRTdKGUO4Bsqjz/WcavNOIOfoLGZJBLf5zNvr8AotG2ll7zUmhY0HTI2BiW9nzXmMGwJmOd8QGkm2WTqznD8rfXsr3N6T1e+hN0EczSlccfFvPLNpAlZDCRijekWOEPw9TvmujvvMsL+/ozRpy3T380jTElwUbyV6WRMf+6p1U24B5kniYkA3pkzuyTX6OlsvK7Nr9ru0RBONAfUa0vQ9Bdu2hBzZpTkjA4w9xq/+1JjJAM2M4wh/jRAvf9IdIYz3Wp7FcBzpDnjZjIz2uAhTi66birKZmmtCT6X2JVsL8MJCRcU4WDrOvHgt0ofoqqBuD/AnXC7kVUq2T+YfsyFcGI36ukIeXrorOb0BDJl1V03CbBOomvdhZGqha/IcQE5KDqtDsf1A78lSQU+F1Nb7PGZe0LK45uQKWNWoozkkkJC7nbsqX1WbS9tPGh1wOEPCBK7GgjBbrmSk8QVLC+/K107PDWGa/FSKzV0r6YlsValBnzCi/k6KZ6mjj524HbRlJ3gm8kJJxCdFNw/CzLJdxaV+Rl7Rr7IYnuQzo+2A4CmKQoio07VOD0J8QE4eKUO+EoBu9pVnfHC44hIOxgaI4ROoBNu1b/tKPQ7RoSnXAKqzAiDx6wGxEnZqILvzSj2NVICfppsf3C8Ox3zt3cPOzVy/II8s/9c9lHhBCZBGLCj1FKxUgqEeEK2xUm+BHF3ImTy+c0BWSc0ol2g0DlkqBNxUD3pPvKp8gjvfkzjpUXc4NcDfKGfbhnFQ7XTdJ3x6c2S8/t4ZOe/9XxZeJNbVB8oR8ghkhyf4JDfXTdJZgdHbUCD+yUXhIi1xnIhT4JWYQbm78ea7kMK3IW0KFSg8Z1rlOnd+xrvOA+ZwcUcYOnTelXaAF5RdX9tEa+3RgAmZ+9defqwsOW01LTHu3Ype5qmdRYjDOMts+XE8B3Chuiq6JM5rHvdjjRF"
                    )
                    // The stored value is always ciphertext, so it is decrypted before parsing.
                    // Nothing here catches an exception from decrypt or parseConfig, so one would
                    // propagate out of run.
                    DeviceUtils.parseConfig(AppUtils.decrypt(parentControl))
                } else {
                    // GlobalScope.future starts the coroutine and returns a CompletableFuture.
                    // get() then parks the current thread until the coroutine finishes or throws.
                    try {
                        // Blocks until the config fetch finishes
                        response = GlobalScope.future {
                            // The result's resultBean is cast with `as String?`. A null bean gives
                            // null, which the checks below treat like a failed fetch. A non-String
                            // bean raises ClassCastException, which neither catch below handles.
                            fetchProxyAnti()
                        }.get().resultBean as String?
                    } catch (e: ExecutionException) {
                        // ExecutionException wraps any exception thrown inside fetchProxyAnti. A
                        // failed fetch is treated like an empty reply, so the stored config is
                        // used.
                        e.printStackTrace()
                        // Setting response to null sends control into the fallback below, so a
                        // failed fetch ends up parsing the stored config.
                        response = null
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                        // An interrupted wait is handled the same way as a failed fetch, with the
                        // stored config used instead.
                        response = null
                    }

                    // Only a non-null, non-empty reply is cached. An empty reply therefore never
                    // overwrites a good stored config. The cached copy is the encrypted form of
                    // the exact text parsed below.
                    if (response != null && !response!!.isEmpty()) {
                        // The value is encrypted here because every read of this key, offline or
                        // in the fallback, runs it through AppUtils.decrypt first.
                        val encrypted = AppUtils.encrypt(response)
                        // commit() writes synchronously, so the new copy is persisted before
                        // parsing starts. A later offline start then reads this reply rather than
                        // the default.
                        app.getSharedPreferences(
                            "setting",
                            Context.MODE_PRIVATE
                        ).edit().putString("9f001fbf22677e844a5f9218991bd8ce", encrypted).commit()
                    }

                    // Without a fetched config, fall back to the stored encrypted one
                    if (response == null || response!!.isEmpty()) {
                        // This uses the same test as the caching step, now negated, so exactly one
                        // of the two blocks runs. Example: a reply of "" skips caching and reaches
                        // here, where it is replaced by the decrypted last good reply or by the
                        // default.
                        response = AppUtils.decrypt(app.getSharedPreferences(
                            "setting",
                            Context.MODE_PRIVATE
                        ).getString(
                            "9f001fbf22677e844a5f9218991bd8ce",
                            "NWM5MmVkNzMtMjU3Ny00ZXRBuHU4Swy6emO/Xj1RRPK5ttfiaY0WheIz4PO7OYWiGf3TzanLV0ZwVuGLZysYVQgZ1c/UtkunXlcMR10yzpdtLngFxNWk9F3n2knSTQbFBH7pANbuCJb6/uCqOvep8gWuG4Lpb5nBb2w0XJfquXog+UfUeapCftRP7Ap0TlDFGtRwXANOiR08Gnh/dTdFXPaF5y5ii1zq2DVEvNH6PgKp0lB8PUr31x3zUf3Q/tE4qwuwtCE4yrbRpIaHj04DhsAAsXiLvLAho+7yj7yNRA+TiwIlHutIH99oVWZUgtCvZ63KMO7vo+bMBhj1lYknC56S1MEt//1exzvw//IgVFNEZmvsO5AfEHVqu5FZtT+1xr+ahm8sXH5i6t3Lnl07Ly/Q6pCrB5YIfAcyn4qzGa9YKo4h6jJYsdILxB9X6r4ZT2yZCzspAleLOGFMLbAAWDBljSO+hgptvPTbV592TIu1kKoOGOXkWtouazcSlMGedfXAWYv5pU1M9kGLUG0PJSxVz8LB4zKlbqLkcdoy9PQJIbXvohpmymzfrC+25Ca5PyhKtscHT/8+7YmWX+Hu+pXUPqGB6C3AgWuzwv/WXyyPlXngNcTHo3kRHsSENOO5yHcmmsc3KsA0wMswdojcnzM9nQyU4EkMGnNjwAO9tFtP4Pay+k9Ek7sbb60YQqBOazmXCdh3grvTZKFEvda6f8awtmyOZM0AH2hz18k2Q2KpgnNz0HqdzOIN+L3cCrkv5Aa45RrN2BPmN1Y9dCpyhjS6+A7uFghcFKYhkUKyzU01feeFDvusQW77i8U1VascLV5MPAxlwkvONgMkJ+N3LCb4aWwuLclCWCltkXugORz0oE2crAzYhXz/y5HI6bbqOHMhfkBpW6c+1Z5D+ENAQczrD0Rqy87sO+f1lM+72aWurnKSlahaBAiAmuPMNx4EWICJ6LE47HBqnOKAZOj+BfPyPv0ZZ1Q2Mt77cXsmhNITvH16ei6f3uNxHEQVN3ROXKqGoGwHWmHcF0BjeRIG8GbraYMSweWC9WkABwCiDdMyM2U4fiauXJujy0UfYA/3mH0PL0xhKhHS4HIDAJnzmb4Z0PNECczqKPvrDMTMXkBh4Jf9BxlcCcF2ViyoUf7hsrNuTldrFhoiW+eMXEnehMcGGHSD8sjZVkb2s0W9DGuhns+RWKGBNJUE4kBEpqrhPM7jFmz9s+cUnp0IV7TPqwCawptaPT0mSV+TpC8iOU/4DVjjNHoa/g7Xmyi8V/g8gALHji69BeDay5fEBTd4LYh72T5anZuioIDVqD4x79LqhwrAfYOtqUaWDpXBnkzPulZ8wIFNK/Yxsl+u+weAhxUSkciGL/GRqHZRoxupsIS7FR7MjShlDBVD5c7NDD2SzvvgxJtbdUyjX7eAgygOiQUKmth+HaWII+fcL2qRZI8ViPe7afGEynnSlBjHs96eOsm+jSE478c9wbM9fMbzH8nzMVapE7gdrrwCGm8T/bjcYcYB8ytOBEoFnvhSsfaqhw29Cz+Y5HF7X9gmqGEeA9xYRWnHVP95ideod0cm8mcMtEbXXBFLT7a4/+6oSJZ16y4u6A+S2HhW/bU+Hj65zxBAOPt7IAOpdR4gAewjRcfxVsWmjUoCzqd8X6a6Ygb+/H3M29X+yG1D2DJ9+yHECK/GqtsCu7AKu649TC1/7Gs1+j7K2as5B5PsbWkQJAbJZgopqMCgx3gbSTAvy5Gac4DUTlDbnEIwTlkWW27sVJXgBMayT6N2OGEHkYaF/IZGNpOVmhHIbpOhsGFhy+xFhed0CO5r/vShvsrS3R/TlRDhl/ToBIlwnlI1THpSQzeKdseZ9ccfuqavhiSJHi+X6BwIQJ6cre1/SXi8btHrChBMNW7MVDHcAROWV5Dyk1uaeC7p6v5oGAo4NDu343NbHMhm+pI2S4JmnFjDVIyvVRqk5JJSKanGq+Y9DufZjhJNMPVEuoJ+//+cVhSA9scWCOd9Gk099Gd05c/2+rBEIGaxLdEDc9Uc+rWZKkkTDSMfBKskFt/50TNg7dO3AbTFwxukKJqJlv3eyd3a1+cN0OqnjgmL6W92Pn+ULJnOJRK6b7ppRJOfVBJBnYqrlAarFY5Hq4Yop9gs7LCpN7Ea0PHcktDrh88f4hMtF65xG/OpknspaIRp77h8wHkrE6zz6BTk1oxFQOJqxmquh+Jfu8fhGcRBtHyid8ixgIEuTH7TUoji3d6nkuS3MpchZ1GTaLtPrMiZBpLpOMTayT4ylHLg0JVHJ3giwLXnm8MbJHJOcaQVy/FYtGp6x0ytbOyHNpOAJXYL3PFd0l/N2j2aA7WW1T8Dctqbu4bui5Znrnp6T0Dtq2IL51Y+Tsf1ke+xK3i5D7nbMbq8zE+5aaTRpk9iHoUTPULdgXdKSU2b8WEcNvkQhli84pOzp42HYAm/vlIhb7/MOVjPvHLWXUBlV4naf35i9eeK6c37oq8qSZs3JNc1GzjGqNYW5wTZYCu0WsFDx6DNxCfQW0Vns9qj8rW2yjIZT0CiAgKGEfsDjFVbo1nebagIBCF4EEmFyGb7zQd/RHkvXM52CDsoXTKyPly46J2OmIp4V9qP5msfHJJBnLR5rE8mM3ctqbtpem02pd8Pwny8JvM36Gjek23n6mBqPvBXiToWuol7FXJbBj6GHBo5Xsw3wkeeWaplfrMOq+Jfk/H+YT0D+5ITnQk1mtrTycuBE1ND6m5CTIgPC2Y2ryH7KRLBhDrX6TKFKJjnQbUp47iUQRx1TsVPKRuUs/F0ddrG43AEChRmptk8jHYRdc4wlL5NTVOpvCIwXG5Ho4iZJNsmoHiWwj5jMgkVRicAPvBrRUJwCOUA3WVdDFugt4Wa0VE7JFoUw/owOyrgymkTaQTcN/B+TfAxPtyhjzpFt6j+2XVcEvQCmvkDe7K9kQJFm2F5SbnYXWrmaub0ZcX9IgQsSG5jpH9Hq0wFIS5PYlnTCCv4jFoULm+Ox34FCZDIq4EZu7S7Fgo0sjobJKBSUemE8Fg8fq0J2N115RT2aPcUZXKDpjDiQOCgd0OWIoCC2US604s5crv6hgwJr5I5h8luRmx98GpDSgrSJkpD9aM0azej6KiYvfsGjdQLvNtzSnz1c2xtG5Jz8+6C75fErKL8Q3EaKfRS77gWp4WEKS0GkWrQZpPys1lCzuhkYLotNKCE01M0udOtg4PQKycqY0Y4/z7IxlMPZX4NL8GJyajaP1t+zrjGFc0+4VMCCBtthc87/adPvFTwrLYd14M5olOKgzl3GZaNB6XGmLj5bO9auY3BnGCVCdIeJ4bL7KuRbXWtLX96QWQS9LE+uyvwgUfE9LDYC23RN0KcLX+UJedxa7XJWTbdWoX8NYGnZTn8DpQmrsY66nGkWWx8eHM3Hukrj4n4i2K87bwKUp38KH1dcm8k4CjxMPG5a7k3o2f+4h3LrUayu6WxMT7qvND4wQVwAk4Wof9C/wf219G8+bX1F1RqzqGC9kVwsmFLWIykXF5xRXHBIJr9PfwgaKFZ4pUxI78f+sSm5RhcFMHpnYAvBZlhQz1jIHYO0PKc6h1adFmxS4AyBnE0oH0suiRkAsbuhmv7V5Yam1q6ih/Ga46JarsDeIVkTC/WZTPs5AH4IeoPUySwVIQa2vlf+Mz9zvHuLtOnxi0viJJw8qviRyfqQd6C2dOw2WmTOt/s2NU7gUvGBhQuwc61i3qw5ON476eB7rPWrxb0gne9niQVJkcv7DVCI9mte+CjCd2zTRgQHK9qmbEp5Kam27cqEM0UzOj96/OyCV8q2Vp9zwTqLTMADSQtm8vP7PLIeP9VwAsP1o61Bl1Wrxhfi8T7BmA1d5eYIjUtBcjxKwl1MSgt6xliCvurmTqp1ALBUtkPFq1moEEbuCjuhU+jGHQhL4c4iC8L1EOgGO3lRHH0QtgdHFNlNymds0UUc0HkTSPVesPrwAh+tpJ2WbPFE49J0RgGctq7CIbt/63Rr+Wjkrd8KpsLqB3C/IrkDb3lYKfvvLPMpVobfFaKKemNbye5dDdZ+5suC+IW/W8YqR64dF8PEqhl/M5dA6U15DToI1Mhs5IQhJafLOa1W30i7e5WgyBo/67auW8leqEQno9CfJXipNETp4rBx1dJRYzI4kVc1bMa7wx3hyY47rN/Zu5ZA4jPU/e5BiZSImjmwHiTeD6Rd5nUeBTMIsrqgY0kuRGmraeXTB73Ar11o6x56NjZcRs78s82oP0FO6HRsJip0GJIoctffFIEn9ydXU/vfCiNXFNrAfB46XkHeJR0h1rfb9lw3z8Ym1e4zj/6RJNUCLGPmUqF7OA3oikERUhAfTKDtkn7VIc8rw1aH6H8qoIMbFys3xkxQqHKGUiq30mmiwrabAonZtX5388fBY2G+qcaBkUojMnPsRTdKGUO4Bsqjz/WcavNOIOfoLGZJBLf5zNvr8AotG2ll7zUmhY0HTI2BiW9nzXmMGwJmOd8QGkm2WTqznD8rfXsr3N6T1e+hN0EczSlccfFvPLNpAlZDCRijekWOEPw9TvmujvvMsL+/ozRpy3T380jTElwUbyV6WRMf+6p1U24B5kniYkA3pkzuyTX6OlsvK7Nr9ru0RBONAfUa0vQ9Bdu2hBzZpTkjA4w9xq/+1JjJAM2M4wh/jRAvf9IdIYz3Wp7FcBzpDnjZjIz2uAhTi66birKZmmtCT6X2JVsL8MJCRcU4WDrOvHgt0ofoqqBuD/AnXC7kVUq2T+YfsyFcGI36ukIeXrorOb0BDJl1V03CbBOomvdhZGqha/IcQE5KDqtDsf1A78lSQU+F1Nb7PGZe0LK45uQKWNWoozkkkJC7nbsqX1WbS9tPGh1wOEPCBK7GgjBbrmSk8QVLC+/K107PDWGa/FSKzV0r6YlsValBnzCi/k6KZ6mjj524HbRlJ3gm8kJJxCdFNw/CzLJdxaV+Rl7Rr7IYnuQzo+2A4CmKQoio07VOD0J8QE4eKUO+EoBu9pVnfHC44hIOxgaI4ROoBNu1b/tKPQ7RoSnXAKqzAiDx6wGxEnZqILvzSj2NVICfppsf3C8Ox3zt3cPOzVy/II8s/9c9lHhBCZBGLCj1FKxUgqEeEK2xUm+BHF3ImTy+c0BWSc0ol2g0DlkqBNxUD3pPvKp8gjvfkzjpUXc4NcDfKGfbhnFQ7XTdJ3x6c2S8/t4ZOe/9XxZeJNbVB8oR8ghkhyf4JDfXTdJZgdHbUCD+yUXhIi1xnIhT4JWYQbm78ea7kMK3IW0KFSg8Z1rlOnd+xrvOA+ZwcUcYOnTelXaAF5RdX9tEa+3RgAmZ+9defqwsOW01LTHu3Ype5qmdRYjDOMts+XE8B3Chuiq6JM5rHvdjjRF"
                        ))
                    }
                    // At this point response holds either the freshly fetched plaintext or the
                    // decrypted stored copy. The non-null assertion throws if decrypt returned
                    // null.
                    DeviceUtils.parseConfig(response!!)
                }

                // This runs after either config path, online or offline. The id list is read from
                // the "setting" file on every run and is not taken from the parsed config.
                var sp = app.getSharedPreferences("setting", Context.MODE_PRIVATE)
                // The response variable is reused here. When "parentControlId" is absent, a
                // default list of 21 ids is used.
                response = sp.getString("parentControlId",
                    "289,291,292,293,294,387,389,390,391,392,395,401,402,441,442,444,445,1011,1020,1022,1023")
                // Splits on commas, and dropLastWhile removes only trailing empty entries.
                // Example: "289,291," becomes ["289","291"], while "1,,2" keeps its middle "" as
                // three entries. An empty stored string becomes an empty array, and a null value
                // leaves errorCodes null through the safe calls.
                DeviceUtils.errorCodes = response?.split(",".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
            }
        }

    }

}
