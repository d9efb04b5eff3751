/*
 * An exception whose message names the failed action and describes the response code.
 */
package com.sollazo.toolbox.util

class DonationException(action: String, responseCode: Int) :
    Exception("$action unsuccessful - responseCode = ${describeResponseCode(responseCode)}")
