/*
 * Runs a download request synchronously and parses the JSON body into an instance of the
 * subclass's type argument, setting one declared field by reflection for each top-level key. The
 * parsed object is stored as the last response and then passed to the handleResponse hook. The
 * load and loadExposed variants call execute, take the payload text from getDataString, and
 * convert it to the requested class or type. A failed download becomes TerminatedException for
 * result code -2 and ConnectivityException otherwise. Any exception thrown during parsing or in
 * the hook is wrapped in DataException.
 */
package com.obtalia.reloaded.networking;

import com.google.gson.Gson;
import com.obtalia.reloaded.networking.HttpDownload.HttpDownloadRequest;
import com.obtalia.reloaded.networking.HttpDownload.HttpDownloadResult;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;
import com.obtalia.reloaded.networking.exceptions.TerminatedException;
import com.obtalia.reloaded.networking.json.JsonProvider;
import com.obtalia.reloaded.utils.ClassUtils;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Iterator;

import org.json.JSONObject;

public abstract class HttpServerProxy<ServerResponse> {

	protected Class<ServerResponse> responseClass;
	private Gson gson = new Gson();
	private ServerResponse responseBuffer;

	protected abstract String getDataString(ServerResponse response);

	protected abstract void handleResponse(ServerResponse response)
			throws DataException;

	/**
	 * Default hook that ignores the download result. Subclasses can override it when they need
	 * status or header details.
	 */
	protected void handleResponse(HttpDownloadResult downloadResult,
			ServerResponse response) throws DataException {
		handleResponse(response);
	}

	public ServerResponse execute(HttpDownload request)
			throws ConnectivityException, DataException {

		HttpDownloadResult downloadResult = request.startSync();

		if (downloadResult.getSuccess()) {

			JSONObject json;
			try {
				String data = downloadResult.getStringData();
				json = new JSONObject(data);

				@SuppressWarnings("unchecked")
				Iterator<String> jsonIterator = json.keys();

				// This cast requires the runtime class to extend HttpServerProxy directly with a
				// concrete type argument. Otherwise the cast or the Class cast fails and the error
				// is reported as DataException.
				ParameterizedType pt = (ParameterizedType) getClass()
						.getGenericSuperclass();

				responseClass = (Class<ServerResponse>) (pt
						.getActualTypeArguments()[0]);

				// The response type needs an accessible no-argument constructor. Fields whose keys
				// are missing from the JSON keep their default values.
				ServerResponse dataReponse = responseClass.newInstance();

				while (jsonIterator.hasNext()) {

					final String key = jsonIterator.next();
					String jsonFieldString = json.get(key).toString();

					// Every JSON key must name a field declared on the response class itself. If
					// it does not, getDeclaredField throws and the whole execute call ends in
					// DataException.
					Field modelField = responseClass.getDeclaredField(key);

					// Values whose text is "null" are skipped, which leaves the field at its
					// default.
					if (modelField != null
							&& !jsonFieldString.equals("null")) {
						modelField.setAccessible(true);

						// Primitive fields are parsed from the value's text through their wrapper
						// class. All other fields go through Gson via JsonProvider.
						if (ClassUtils.isPrimitive(modelField.getType())) {

							Object javaObject = ClassUtils.parseString(
									ClassUtils
											.getWrapperFromPrimitive(modelField
													.getType()),
									jsonFieldString);

							modelField.set(dataReponse, javaObject);

						} else {

							Object javaObject = JsonProvider.getObject(gson,
									jsonFieldString, modelField.getType());

							modelField.set(dataReponse, javaObject);

						}

					}
				}

				// The response is stored before the hook runs, so getLastResponse returns it even
				// if handleResponse then throws.
				responseBuffer = dataReponse;

				handleResponse(downloadResult, dataReponse);

				return dataReponse;

			} catch (Exception e) {
				throw new DataException(e);
			}

		} else if (downloadResult.getResultCode() == -2) {
			throw new TerminatedException();
		} else {
			throw new ConnectivityException();
		}
	}

	public ServerResponse getLastResponse() {
		return responseBuffer;
	}

	public <T> T load(HttpDownload request, Class<T> clazz)
			throws ConnectivityException, DataException {
		ServerResponse response = execute(request);

		// Primitive targets are parsed directly from the payload text. Anything else is
		// deserialized with this proxy's Gson.
		if (ClassUtils.isPrimitive(clazz)) {
			return (T) ClassUtils.parseString(clazz, getDataString(response));
		} else
			return JsonProvider.getObject(gson, getDataString(response), clazz);

	}

	public <T> T load(HttpDownloadRequest request, Class<T> clazz)
			throws ConnectivityException, DataException {
		return load(new HttpDownload(request), clazz);
	}

	@SuppressWarnings("unchecked")
	public <T> T load(HttpDownload request, Type type)
			throws ConnectivityException, DataException {
		ServerResponse response = execute(request);
		// Asking for String.class returns the payload text as it is, without JSON parsing.
		if (type == String.class) {
			return (T) getDataString(response);
		} else
			return JsonProvider.getObject(gson, getDataString(response), type);

	}

	public <T> T load(HttpDownloadRequest request, Type type)
			throws ConnectivityException, DataException {
		return load(new HttpDownload(request), type);
	}

	/**
	 * Unlike load, the non-primitive path uses JsonProvider.getObjectExposed rather than this
	 * proxy's Gson instance.
	 */
	public <T> T loadExposed(HttpDownload request, Class<T> clazz)
			throws ConnectivityException, DataException {
		ServerResponse response = execute(request);

		if (ClassUtils.isPrimitive(clazz)) {
			return (T) ClassUtils.parseString(clazz, getDataString(response));
		} else
			return JsonProvider.getObjectExposed(getDataString(response),
					clazz);

	}

	public <T> T loadExposed(HttpDownloadRequest request, Class<T> clazz)
			throws ConnectivityException, DataException {
		return loadExposed(new HttpDownload(request), clazz);
	}

	/**
	 * This overload has no String or primitive shortcut, so every payload goes through
	 * getObjectExposed.
	 */
	public <T> T loadExposed(HttpDownload request, Type type)
			throws ConnectivityException, DataException {
		ServerResponse response = execute(request);
		return JsonProvider.getObjectExposed(getDataString(response), type);
	}

	public <T> T loadExposed(HttpDownloadRequest request, Type type)
			throws ConnectivityException, DataException {
		return loadExposed(new HttpDownload(request), type);
	}

	/**
	 * The new instance is used by later execute field parsing and load calls, but not by the
	 * loadExposed variants.
	 */
	public void setGson(Gson gson) {
		this.gson = gson;
	}

	public Gson getGson() {
		return gson;
	}
	

}
