/*
 * Shared constants: the extra key and the two type flags that ShowTxtActivity reads to choose its
 * text file, plus event and ad identifiers.
 */
package avatar.cute.avatar.animefactory.common

object Common {
    const val KEY_TYPE = "KEY_TYPE"
    /**
     * ShowTxtActivity also falls back to this value when the extra is absent.
     */
    const val FLAG_PRIVACY = 0
    const val FLAG_AGREEMENT = 1
    const val MAX_FREE_NUM = 5

    const val UM_EVENT_1 = "10001"
    const val UM_EVENT_2 = "10002"
    const val UM_EVENT_3 = "10003"
    const val UM_EVENT_4 = "10004"
    const val UM_EVENT_5 = "10005"
    const val UM_EVENT_6 = "10006"
    const val UM_EVENT_7 = "10007"
    const val UM_EVENT_8 = "10008"
    const val UM_EVENT_9 = "10009"

    const val SPLASH_AD_ID = "YOUR_SPLASH_AD_ID"
    const val REWARD_VIDEO_AD_ID = "YOUR_REWARD_VIDEO_AD_ID"
}
