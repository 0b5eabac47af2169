/*
 * Integer status constants: zero for success, 1002 to 1005 for kinds of failure.
 */
package com.evlarel.sesamefield.network.exception

object ErrorStatus {
    const val SUCCESS = 0
    const val UNKNOWN_ERROR = 1002
    const val SERVER_ERROR = 1003
    const val NETWORK_ERROR = 1004
    const val API_ERROR = 1005
}
