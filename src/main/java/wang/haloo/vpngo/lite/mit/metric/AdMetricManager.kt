/*
 * Counts ad events, records when ads were last loaded or shown, and sends some events to
 * EventReporter when metrics are enabled. trackEvent is the only writer: it stores times at once
 * in AdMetricCounter.admmkv, then on an IO coroutine bumps tag-scoped counters from
 * dayCounterFactory and running totals from counterStore, and builds report Bundles. Keys follow
 * "EVENT.group.type.code", with "N" for an unused slot and "T" before the group for totals. The
 * read methods rebuild those keys, so any change to the format must be made on both sides.
 */
package wang.haloo.vpngo.lite.mit.metric

import android.content.Context
import android.os.Bundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import wang.haloo.vpngo.lite.mit.config.AdvertConfig
import wang.haloo.vpngo.lite.mit.config.model.AdParameter
import wang.haloo.vpngo.lite.mit.config.model.EventType
import wang.haloo.vpngo.lite.toolkit.config.Configs
import wang.haloo.vpngo.lite.toolkit.usecase.ISetupInitializer
import wang.haloo.vpngo.studio.AdMetricCounterFactory
import wang.haloo.vpngo.studio.EventReporter
import wang.haloo.vpngo.studio.MetricCounterStore

abstract class AdMetricManager {

    companion object {

        /**
         * Built on first use, so ISetupInitializer's application must be set by then. The bound
         * reference fixes the Configs instance at that moment, and its getDaysTag is handed to the
         * factory as the tag supplier.
         */
        private val dayCounterFactory by lazy {
            AdMetricCounterFactory(Configs.getOrCreate(ISetupInitializer.getApplication())::getDaysTag)
        }

        /**
         * Totals here are only incremented and read through count(); nothing in this file resets
         * them.
         */
        private val counterStore = MetricCounterStore()

        fun initialize(context: Context) {

        }

        fun loadCount(
            group: String = "N",
            type: String = "N",
            code: String = "N"
        ): Long {
            // Keys follow "EVENT.group.type.code" with "N" for an unused slot, and must match a
            // key written by trackEvent, e.g. code "x" reads "E_AD_LOAD.N.N.x".
            val key = "E_AD_LOAD.$group.$type.$code"
            // refresh() runs before the read, so a count kept under an earlier tag is not returned
            // as the current one.
            return dayCounterFactory.counter(key).refresh().mCount
        }

        fun clickCount(
            group: String = "N",
            type: String = "N",
            code: String = "N"
        ): Long {
            // Matching keys come from trackEvent's three day counters. clickCount(code = "c1")
            // reads "E_AD_CLICK.N.N.c1", clickCount("admob", "inter") reads
            // "E_AD_CLICK.admob.inter.N", and clickCount(type = "inter") reads
            // "E_AD_CLICK.N.inter.N". No key is written with both group and code set.
            val key = "E_AD_CLICK.$group.$type.$code"
            return dayCounterFactory.counter(key).refresh().mCount
        }

        fun loadTotalCount(
            group: String = "N",
            type: String = "N",
            code: String = "N"
        ): Long {
            // The totals written are "T.platform.type.N", "T.N.type.N" and "T.N.N.code". So
            // loadTotalCount(type = "inter") counts that format across all platforms, while
            // all-default arguments name a key that trackEvent never increments.
            val key = "E_AD_LOAD.T.$group.$type.$code"
            return counterStore.counter(key).count()
        }

        fun showTotalCount(
            group: String = "N",
            type: String = "N",
            code: String = "N"
        ): Long {
            // Uses the same key shapes as loadTotalCount, fed by E_AD_SHOW events.
            val key = "E_AD_SHOW.T.$group.$type.$code"
            return counterStore.counter(key).count()
        }

        fun closeCount(
            type: String
        ): Long {
            // Matches the only key written for E_AD_CLOSE in trackEvent.
            val key = "E_AD_CLOSE.T.N.$type.N"
            return counterStore.counter(key).count()
        }

        /** When an ad of the group and type ("N" = any) was last shown, 0 if never. */
        fun lastShowTime(group: String = "N", type: String = "N"): Long =
            AdMetricCounter.admmkv.decodeLong("E_AD_SHOW.time.$group.$type", 0L)

        /** When an ad of the group and type ("N" = any) was last requested, 0 if never. */
        fun lastLoadTime(group: String = "N", type: String = "N"): Long =
            AdMetricCounter.admmkv.decodeLong("E_AD_LOAD.time.$group.$type", 0L)

        /**
         * Only E_AD_LOAD, E_AD_CLICK, E_AD_SHOW and E_AD_CLOSE change counts. Reports cover load
         * success and failure, click, show and show failure. So E_AD_LOAD and E_AD_CLOSE are
         * counted but not reported, and load success, load failure and show failure are reported
         * but not counted. tag goes only into reports.
         */
        fun trackEvent(
            eventType: EventType,
            adParameter: AdParameter,
            tag: String,
            errorMsg: String? = null,
        ) {
            // The times read by lastShowTime and lastLoadTime are stored at once, for the
            // platform and type and for the type alone.
            if (eventType == EventType.E_AD_SHOW || eventType == EventType.E_AD_LOAD) {
                val now = System.currentTimeMillis()
                AdMetricCounter.admmkv.encode("${eventType.name}.time.${adParameter.platform}.${adParameter.type}", now)
                AdMetricCounter.admmkv.encode("${eventType.name}.time.N.${adParameter.type}", now)
            }
            // Counts and reports run later on an IO coroutine that nothing waits for, so a
            // loadCount right after trackEvent may not include this event yet.
            GlobalScope.launch(Dispatchers.IO) {
                when (eventType) {
                    EventType.E_AD_LOAD,
                    EventType.E_AD_CLICK,
                    EventType.E_AD_SHOW -> {
                        // For platform "admob", type "inter" and code "c1", this increments
                        // "E_AD_LOAD.N.N.c1", "E_AD_LOAD.admob.inter.N" and "E_AD_LOAD.N.inter.N".
                        // Each counter is refreshed first, so after a tag change it restarts from
                        // 0 before the +1.
                        val key = "${eventType.name}.N.N.${adParameter.code}"
                        dayCounterFactory.counter(key).refresh().increment()
                        val platformKey = "${eventType.name}.${adParameter.platform}.${adParameter.type}.N"
                        dayCounterFactory.counter(platformKey).refresh().increment()
                        val typeKey = "${eventType.name}.N.${adParameter.type}.N"
                        dayCounterFactory.counter(typeKey).refresh().increment()

                        // These are the untagged totals in the same three shapes, marked with "T".
                        val totalKey = "${eventType.name}.T.${adParameter.platform}.${adParameter.type}.N"
                        counterStore.counter(totalKey).increment()

                        val totalAllKey = "${eventType.name}.T.N.${adParameter.type}.N"
                        counterStore.counter(totalAllKey).increment()

                        val totalRawKey = "${eventType.name}.T.N.N.${adParameter.code}"
                        counterStore.counter(totalRawKey).increment()
                    }

                    EventType.E_AD_CLOSE -> {
                        // Closes keep a single per-type total, which closeCount reads.
                        val totalAllKey = "${eventType.name}.T.N.${adParameter.type}.N"
                        counterStore.counter(totalAllKey).increment()
                    }
                    else -> {} // 其他事件暂不处理
                }
                // The flag is read when the coroutine runs, and counting above happens whether or
                // not it is set.
                if (AdvertConfig.instance.metricsEnabled) {
                    when (eventType) {
                        EventType.E_AD_LOAD_SUCCESS -> {
                            // Load success and load failure share the event name "haloo_ad_load"
                            // and differ only in "success" (1 or 0), plus "p_ad_error" on failures
                            // when errorMsg is not null.
                            val bundle = Bundle()
                            bundle.putString("ad_platform", adParameter.platform)
                            bundle.putString("ad_format", adParameter.type)
                            bundle.putString("ad_unit_name", adParameter.code)
                            bundle.putString("ad_source", tag)
                            bundle.putInt("success", 1)
                            EventReporter.logEvent("haloo_ad_load", bundle)
                        }
                        EventType.E_AD_LOAD_FAIL -> {
                            val bundle = Bundle()
                            bundle.putString("ad_platform", adParameter.platform)
                            bundle.putString("ad_format", adParameter.type)
                            bundle.putString("ad_unit_name", adParameter.code)
                            bundle.putString("ad_source", tag)
                            bundle.putInt("success", 0)
                            if (errorMsg != null) {
                                bundle.putString("p_ad_error", errorMsg)
                            }
                            EventReporter.logEvent("haloo_ad_load", bundle)
                        }
                        EventType.E_AD_CLICK -> {
                            val bundle = Bundle()
                            bundle.putString("ad_platform", adParameter.platform)
                            bundle.putString("ad_format", adParameter.type)
                            bundle.putString("ad_unit_name", adParameter.code)
                            bundle.putString("ad_source", tag)
                            EventReporter.logEvent("haloo_ad_click", bundle)
                        }
                        EventType.E_AD_SHOW -> {
                            // Show and show failure both log "haloo_ad_impression" and differ only
                            // in "success". Click reports carry no "success" field.
                            val bundle = Bundle()
                            bundle.putString("ad_platform", adParameter.platform)
                            bundle.putString("ad_format", adParameter.type)
                            bundle.putString("ad_unit_name", adParameter.code)
                            bundle.putString("ad_source", tag)
                            bundle.putInt("success", 1)
                            EventReporter.logEvent("haloo_ad_impression", bundle)
                        }
                        EventType.E_AD_SHOW_FAIL -> {
                            val bundle = Bundle()
                            bundle.putString("ad_platform", adParameter.platform)
                            bundle.putString("ad_format", adParameter.type)
                            bundle.putString("ad_unit_name", adParameter.code)
                            bundle.putString("ad_source", tag)
                            bundle.putInt("success", 0)
                            EventReporter.logEvent("haloo_ad_impression", bundle)
                        }
                        else -> { }
                    }
                }
            }
        }
    }
}
