/*
 * Works out whether the installed app build is current, can be upgraded or is retired, by checking
 * it against an array of version records. getUpdateStatus reads the installed versionName, strips
 * any "-dev" marker and wraps the result in a MobileAppVersion. It then walks the records using
 * equals and compareTo, which order versions numerically one dot-separated segment at a time. Each
 * record's Status text becomes an UpdateStatus through fromString.
 */
package com.galrelor.domain;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.utils.Switches;

public class MobileAppVersion implements Comparable<MobileAppVersion>
{
	public enum UpdateStatus
	{
		Current,
		UpgradeAvailable,
		Retired,
		Development,
		None;

		/**
		 * Spaces are removed before the enum lookup, so "Upgrade Available" maps to
		 * UpgradeAvailable. Unrecognised text gives None, and so does null, because replace throws
		 * and the catch handles it.
		 */
		public static UpdateStatus fromString(String statusString)
		{
			try
			{
				return UpdateStatus.valueOf(statusString.replace(" ", ""));
			}
			catch(Exception e)
			{
				return UpdateStatus.None;
			}
		}
	}

	public String Version;
	public String Platform;
	public String Product;
	/**
	 * Raw status text, parsed again on every getStatus call.
	 */
	public String Status;
	public int Id;

	public UpdateStatus getStatus()
	{
		return UpdateStatus.fromString(Status);
	}

	public static UpdateStatus getUpdateStatus(Context context, MobileAppVersion appVersions[])
	{
		// When the switch is off or no list is passed, the build counts as current without any
		// package lookup.
		if (!Switches.FORCE_UPDATE_ENABLED || appVersions == null)
			return UpdateStatus.Current;

		try
		{
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			String versionString = info.versionName;
			if (!TextUtils.isEmpty(versionString) && versionString.contains("-dev"))
				versionString = versionString.replace("-dev", "");

			// Wrapping the cleaned name lets it use the same compareTo and equals as the records,
			// so "2.3-dev" is checked as "2.3".
			MobileAppVersion copy = new MobileAppVersion(versionString);
			UpdateStatus updateStatus = UpdateStatus.None;

			for (MobileAppVersion appVersion : appVersions)
			{
				//Matches one of the available versions use that status.
				if (appVersion.equals(copy))
					return appVersion.getStatus();

				// Equal versions have already returned, so >= only holds here for newer records.
				// Retired from any newer record wins over UpgradeAvailable in either order. When
				// no newer record has either status, None is returned.
				if (appVersion.compareTo(copy) >= 0 && appVersion.getStatus() == UpdateStatus.Retired)
					updateStatus = UpdateStatus.Retired;

				if (appVersion.compareTo(copy) >= 0 && appVersion.getStatus() == UpdateStatus.UpgradeAvailable && updateStatus != UpdateStatus.Retired)
					updateStatus = UpdateStatus.UpgradeAvailable;
			}
		return updateStatus;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// A missing package is logged and falls through to None.
			MBLog.d("MBDAppVersion", "Invalid package information", e);
		}

		return UpdateStatus.None;
	}

	public MobileAppVersion(String version)
	{
		Version = version;
	}

	@Override
	public int compareTo(MobileAppVersion another)
	{
		// If the other version is null or either version is empty, this version counts as greater.
		// That also holds when both are empty, so the result is 1 in both directions.
		if (another == null ||
				TextUtils.isEmpty(Version) ||
				TextUtils.isEmpty(another.Version))
			return 1;

		int result = 0;
		String lVersion[] = Version.split("\\.");
		String rVersion[] = another.Version.split("\\.");
		// Missing segments count as 0, and non-numeric ones become 0 through safeParseInt. So
		// "1.2" equals "1.2.0", and "1.10" is greater than "1.9" because 10 > 9 rather than
		// comparing text.
		int length = Math.max(lVersion.length, rVersion.length);
		for (int i = 0; i < length; i++)
		{
			int l = i < lVersion.length ? safeParseInt(lVersion[i]) : 0;
			int r = i < rVersion.length ? safeParseInt(rVersion[i]) : 0;
			if (l < r)
			{
				result = -1;
				break;
			}
			else if (l >  r)
			{
				result = 1;
				break;
			}
		}

		return result;
	}

	private int safeParseInt(String s)
	{
		try
		{
			return Integer.parseInt(s);
		}
		catch(NumberFormatException e)
		{
			return 0;
		}
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null) return false;
		if (getClass() != o.getClass()) return false;

		// Equality means compareTo gives 0, not matching text, so "2.0" equals "2.0.0".
		return compareTo((MobileAppVersion)o) == 0;
	}
}
