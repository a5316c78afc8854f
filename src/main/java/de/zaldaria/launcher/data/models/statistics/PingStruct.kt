package de.zaldaria.launcher.data.models.statistics

import android.os.Parcel
import android.os.Parcelable
import daldavex.milan.util.DefaultParcelable

/**
 * This struct represents the basic statistics sent with a ping.
 *
 * @param[timestamp] The timestamp
 * @param[userId] The id of the user
 * @param[themeApplicationId] The application id of the currently selected theme
 * @param[simOperatorName]	The name of the SIM card provider the user is using
 * @param[simCountryIso] The country of the SIM card
 * @param[networkOperatorName] The wireless network provider
 * @param[networkCountryIso] The country of the current wireless service in use
 * @param[deviceName] The name of the device
 */
data class PingStruct(
	val timestamp: Long,
	val userId: String,
	val themeApplicationId: String,
	val simOperatorName: String,
	val simCountryIso: String,
	val networkOperatorName: String,
	val networkCountryIso: String,
	val deviceName: String
) : DefaultParcelable {
	/**
	 * Mirrors writeToParcel: the timestamp, then seven strings. The !! assumes no field was
	 * written as null. A null string makes readString return null, and this throws.
	 */
	private constructor(p: Parcel) : this(
		p.readLong(),
		p.readString()!!,
		p.readString()!!,
		p.readString()!!,
		p.readString()!!,
		p.readString()!!,
		p.readString()!!,
		p.readString()!!
	)
	
	/**
	 * Keep this order in step with the parcel constructor. A field added on one side only
	 * misaligns every value after it.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeLong(timestamp)
		dest.writeString(userId)
		dest.writeString(themeApplicationId)
		dest.writeString(simOperatorName)
		dest.writeString(simCountryIso)
		dest.writeString(networkOperatorName)
		dest.writeString(networkCountryIso)
		dest.writeString(deviceName)
	}
	
	companion object {
		/**
		 * JvmField exposes CREATOR as a static field, so the framework can find the Creator.
		 */
		@JvmField
		val CREATOR: Parcelable.Creator<PingStruct> = object : Parcelable.Creator<PingStruct> {
			override fun createFromParcel(source: Parcel): PingStruct {
				return PingStruct(source)
			}
			
			override fun newArray(size: Int): Array<PingStruct?> {
				return arrayOfNulls(size)
			}
		}
	}
}
