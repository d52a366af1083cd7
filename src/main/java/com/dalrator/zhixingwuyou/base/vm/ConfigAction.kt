/*
 * Declares the closed set of configuration actions, each an IUiIntent, so a when expression over
 * ConfigAction can be exhaustive without an else branch. Most subclasses carry no data. The
 * country action can carry an optional location, and the save-device action bundles the device
 * fields.
 */
package com.dalrator.zhixingwuyou.base.vm

import com.dalrator.zhixingwuyou.base.IUiIntent
import com.dalrator.zhixingwuyou.business.commom.bean.CountryLocation
import com.dalrator.zhixingwuyou.business.user.bean.OwnerUserInfo

sealed class ConfigAction : IUiIntent {


    class ActionGetOssConfig : ConfigAction()

    class ActionGetUnit : ConfigAction()

    class ActionGetZone : ConfigAction()

    class ActionGetBaseConfig : ConfigAction()

    /**
     * A null location is the default when no location is given.
     */
    class ActionGetCountry(var location: CountryLocation? = null) :
        ConfigAction()

    /**
     * Every field defaults to empty, zero, false or null and is a mutable var, so callers may fill
     * it after construction.
     */
    class ActionSaveDevice(
        var cover: String = "",
        var address: String = "",
        var sn: String = "",
        var deviceSecret: String = "",
        var country: String = "",
        var city: String = "",
        var locationId: String = "",
        var latitude: Double = 0.0,
        var longitude: Double = 0.0,
        var monetaryUnit: String = "",
        var name: String = "",
        var capacity: String = "",
        var tempUnit: String = "",
        var income: String = "",
        var zone: String = "",
        var addressOk: Boolean = false,
        var id: String = "",
        var qrCode: String = "",
        var bindUserInfo: OwnerUserInfo? = null,
        var secretFromScan: Boolean = false,
    ) : ConfigAction()

}
