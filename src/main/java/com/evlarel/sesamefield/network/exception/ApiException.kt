/*
 * Runtime exception that wraps either a cause together with an integer code, or a message held in
 * a plain Throwable cause.
 */
package com.evlarel.sesamefield.network.exception

class ApiException : RuntimeException {
    private var code: Int? = null

    constructor(throwable: Throwable, code: Int) : super(throwable) {
        this.code = code

    }

    constructor(message: String) : super(Throwable(message)) {}
}
