/*
 * Holds one push setting and converts lists of them to and from the push server's JSON array of
 * {"Id","Name","Enabled"} objects.
 */
package com.obtalia.reloaded.push.c2dm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One push setting of a registration (a topic the device may receive), as the push server sends
 * it: {"Id", "Name", "Enabled"}.
 */
public class RegistrationSetting
{
	int id;
	String name;
	boolean enabled;

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Id and Enabled are required and throw JSONException when absent or of the wrong type, while
	 * a missing Name becomes an empty string. For [{"Id":3,"Name":"News","Enabled":true}] the list
	 * holds one item whose toString is "3:News=true".
	 */
	public static List<RegistrationSetting> parseList(JSONArray array) throws JSONException
	{
		List<RegistrationSetting> list = new ArrayList<RegistrationSetting>();
		for (int i = 0; i < array.length(); i++)
		{
			JSONObject item = array.getJSONObject(i);
			RegistrationSetting setting = new RegistrationSetting();
			setting.id = item.getInt("Id");
			setting.name = item.optString("Name");
			setting.enabled = item.getBoolean("Enabled");
			list.add(setting);
		}
		return list;
	}

	public static JSONArray JSONEncode(List<RegistrationSetting> list) throws JSONException
	{
		JSONArray array = new JSONArray();
		for (RegistrationSetting setting : list)
		{
			JSONObject item = new JSONObject();
			item.put("Id", setting.id);
			// org.json drops a key put with a null value, so a null name is written without "Name"
			// and parses back as an empty string.
			item.put("Name", setting.name);
			item.put("Enabled", setting.enabled);
			array.put(item);
		}
		return array;
	}

	@Override
	public String toString()
	{
		return id + ":" + name + "=" + enabled;
	}
}
