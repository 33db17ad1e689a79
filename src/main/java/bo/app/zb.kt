/*
 * Configures v5 with SDK_DEBUGGER_LOG, leaves the one-argument a empty, and has d report k, which
 * is always true.
 */
package bo.app

class zb(dispatchDataProvider: y4) : v5(i7.SDK_DEBUGGER_LOG, dispatchDataProvider) {
    @JvmField
    val k: Boolean = true

    override fun a(timestamp: Long) {
    }

    override fun a(timestamp: Long, requestInfo: gb, apiResponse: f) {
        super.a(timestamp, requestInfo, apiResponse)
        // Runs after the parent's handling, stamping COMPLETE with the same timestamp the response
        // arrived with.
        requestInfo.a(timestamp, hb.COMPLETE)
    }

    override fun d(): Boolean {
        return k
    }
}
