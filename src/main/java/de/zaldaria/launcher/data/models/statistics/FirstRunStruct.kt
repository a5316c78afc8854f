package de.zaldaria.launcher.data.models.statistics

import android.os.Parcel
import android.os.Parcelable
import daldavex.milan.util.DefaultParcelable

/**
 * This struct represents the statistics data object of the first run.
 *
 * @param[timestamp] The timestamp
 * @param[userId] The id of the user
 * @param[themeName] The name of the current theme
 * @param[themeApplicationId] The application id of the currently selected theme
 * @param[simOperatorName]	The name of the SIM card provider the user is using
 * @param[simCountryIso] The country of the SIM card
 * @param[networkOperatorName] The wireless network provider
 * @param[networkCountryIso] The country of the current wireless service in use
 * @param[deviceName] The name of the device
 */
data class FirstRunStruct(
	val timestamp: Long,
	val userId: String,
	val themeName: String,
	val themeApplicationId: String,
	val simOperatorName: String,
	val simCountryIso: String,
	val networkOperatorName: String,
	val networkCountryIso: String,
	val deviceName: String
) : DefaultParcelable {
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them: the timestamp, then the eight
	 * strings from userId to deviceName. Reordering either side shifts every later value into the
	 * wrong field.
	 */
	private constructor(p: Parcel) : this(
		p.readLong(),
		p.readString()!!,
		p.readString()!!,
		p.readString()!!,
		p.readString()!!,
		p.readString()!!,
		p.readString()!!,
		p.readString()!!,
		p.readString()!!
	)
	
	/**
	 * Writes nine values in constructor order. A new field must be added at the same position here
	 * and in the parcel constructor, or parcels become unreadable.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeLong(timestamp)
		dest.writeString(userId)
		dest.writeString(themeName)
		dest.writeString(themeApplicationId)
		dest.writeString(simOperatorName)
		dest.writeString(simCountryIso)
		dest.writeString(networkOperatorName)
		dest.writeString(networkCountryIso)
		dest.writeString(deviceName)
	}
	
	companion object {
		/**
		 * JvmField exposes CREATOR as a static field, which is where the Parcelable framework
		 * looks for it.
		 */
		@JvmField
		val CREATOR: Parcelable.Creator<FirstRunStruct> = object : Parcelable.Creator<FirstRunStruct> {
			override fun createFromParcel(source: Parcel): FirstRunStruct {
				return FirstRunStruct(source)
			}
			
			// Slots start null and are filled by the caller.
			override fun newArray(size: Int): Array<FirstRunStruct?> {
				return arrayOfNulls(size)
			}
		}
	}
}
