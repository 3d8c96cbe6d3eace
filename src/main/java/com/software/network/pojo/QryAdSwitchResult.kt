/*
 * Models the ad switch reply: the base code and message, plus an optional data object holding four
 * integer switches.
 */
package com.software.network.pojo

class QryAdSwitchResult : BaseResult() {
    val data: AdSwitch? = null

    /** 1 turns a switch on: haoping the save tips, banner the interaction ad, jili the reward video, qidongye the splash ad. */
    class AdSwitch(val haoping: Int, val banner: Int, val jili: Int, val qidongye: Int)
}
