/*
 * Holds integer constants for the recognition types, plus one refresh flag shared by the whole
 * process.
 */
package com.zenrolin.identifys.constant

/**
 * 识别类型, passed between screens as the "index" extra and stored with each library record.
 */
class IdentifyType {
    companion object {
        /** 文字识别, also the type when none is given */
        val generalText = 0
        val bankCard = 1
        val idCardFront = 2
        val idCardBack = 3
        val businessLicense = 4
        /** 图片翻译 */
        val translate = 5

        /** Set when a result is saved; the library tab reloads and clears it when it is shown again. */
        var isRefreshNeeded = false
    }
}
