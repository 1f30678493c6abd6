/*
 * Maps the codes "prod" and "qa" to environments. Any other code gives null, and Prod is the
 * default.
 */
package settings

enum class Environment(val code: String) {
    Prod("prod"),
    Qa("qa");

    companion object {
        fun fromCode(string: String): Environment? {
            // The match is exact, so "QA" or " qa" returns null.
            return when (string) {
                Qa.code -> Qa
                Prod.code -> Prod
                else -> null
            }
        }

        fun getDefault(): Environment {
            return Prod
        }
    }
}
