/*
 * App entry point. onCreate returns before even super.onCreate when RestartGuard says to stop.
 * Otherwise it enables crash collection, initializes ads, creates the AppStarter and then
 * configures and starts the widget builder. appStarter stays null until initSdks runs.
 */
package eu.fenrifen.mbd

import android.app.Application
import com.google.android.gms.ads.MobileAds
import com.google.firebase.crashlytics.FirebaseCrashlytics
import restart.RestartGuard
import app.init.AppStarter
import app.widget.WidgetBuilder

open class MBDApplication : Application(){

    private var _appStarter: AppStarter? = null
    internal val appStarter get() = _appStarter

    /**
     * Open so that a subclass can replace SDK setup or pass a different collection flag.
     */
    open fun initSdks(enableCrashlyticsCollection: Boolean) {

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enableCrashlyticsCollection)
        MobileAds.initialize(this) {}
        _appStarter = AppStarter()
    }

    override fun onCreate() {
        if (RestartGuard.from(this).shouldStop()) return
        super.onCreate()

        initSdks(enableCrashlyticsCollection = true)

        val builder = WidgetBuilder.create(context = this)
        builder.configure()
        builder.start()
    }

}
