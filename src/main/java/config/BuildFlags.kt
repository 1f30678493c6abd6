package config

import android.content.Context
import com.mbdiffusion.machineryzone.R

/**
 * The flags this build was made with, read from the app's resources.
 */
class BuildFlags(val BUILD_FOR_PRIVATE: Boolean)

fun getBuildConfig(context: Context): BuildFlags =
    BuildFlags(context.resources.getBoolean(R.bool.build_for_private))
