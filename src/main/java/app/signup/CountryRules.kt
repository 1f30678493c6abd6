package app.signup

class CountryRules {
    /** Returns true for country code 1 when [activityIsPro] is explicitly false */
    fun isUsCountryNotPro(countryCode: String, activityIsPro: Boolean?): Boolean {
        val prefixInt = countryCode.toIntOrNull()
        // A non-numeric code gives false, "01" still counts as 1, and a null activityIsPro gives
        // false.
        return if (prefixInt != null && prefixInt == 1) {
            activityIsPro == false
        } else false
    }

    companion object
}
