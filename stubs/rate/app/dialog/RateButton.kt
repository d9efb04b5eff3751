// Stand-in for the rate.app.dialog library (not served): not the vendor's code; a small working replacement written from this app's calls.
package rate.app.dialog

/** The button of the rate prompt that the user pressed. */
enum class RateButton {
    NO_THANKS,
    ASK_LATER,
    RATE_NOW
}
