package com.iflytek.inputmethod.setting.lexicon;

import android.content.Context;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.setting.Settings2;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * This is a facade class as the utility to management classes dict.
 */
public final class ClassDictManager {
	/**
	 * Load dictionary.
	 * 
	 * @param classDict the class dict information.
	 * @return ClassDictInfo error code. 
	 */
	public static int loadDict(ClassDictInfo classDict, KeystokeInput input) {
		// Returned unchanged when input is null.
		int errorCode = 31;
		
		if (input != null) {
			Collection<ClassDictInfo> loadedList = input.getLoadedClassDictList();
			// A null list counts as none loaded; the 60th dict may still be loaded, a 61st may
			// not.
			if (loadedList == null || loadedList.size() < 60) {
				// The returned info carries the engine's result as its state.
				ClassDictInfo errorClassDict = input.loadClassDict(
						classDict.getDictPath(), classDict.isInAssets());
				if (errorClassDict != null) {
					// Only a successful load updates the caller's info and rewrites the saved id
					// list.
					if (errorClassDict.isLoaded()) {
						classDict.setState(errorClassDict.getState());
						saveLoadedDictIds(input.getLoadedClassDictList());
					}

					errorCode = errorClassDict.getState();
				} else {
					// UNKNOWN ERROR
					errorCode = 17;
				}
			} else {
				// The loaded classes dict have reached the maximal limit: 60
				errorCode = 20;
			}
		}

		return errorCode;
	}

	/**
	 * Save loaded Ids with which the last load project through settings.
	 * 
	 * @param loadedList the loaded dictionary list.
	 */
	public static void saveLoadedDictIds(Collection loadedList) {
		if (loadedList != null) {
			// Ids are joined by "|" in iteration order, e.g. ids a, b, c give "a|b|c"; an empty
			// collection saves "" and null saves null.
			StringBuffer loadedIds = new StringBuffer();

			ClassDictInfo dict;
			for (Iterator i = loadedList.iterator(); i.hasNext();) {
				dict = (ClassDictInfo) i.next();
				loadedIds.append(dict.getDictId());
				loadedIds.append("|");
			}

			int len = loadedIds.length();
			if (len > 0) {
				// Drops the trailing separator.
				loadedIds.delete(len - 1, len);
			}

			Settings2.setClassdictIds(loadedIds.toString());
		} else {
			Settings2.setClassdictIds(null);
		}
	}

	/**
	 * Scan all installed dictionaries.
	 * 
	 * @param context the application context.
	 * @param input input decode
	 * @return TreeMap stored all valid class dict information.
	 */
	public static TreeMap scanDictionaries(Context context, KeystokeInput input) {
		TreeMap installedList = null;

		if (context != null && input != null) {
			// Returns null when context or input is null. Assets are scanned before installed
			// files, and a later file replaces an entry only with a strictly higher version, so a
			// tie keeps the assets copy.
			installedList = new TreeMap();
			scanSkinDicts(context, input, installedList);
			scanBinDicts(context, input, installedList);
		}

		return installedList;
	}

	/**
	 * Scan dict files in the assets "dict" folder.
	 * 
	 * @param context the application context.
	 * @param input input decode
	 * @param parsedDictList TreeMap for saving valid class dict information.
	 */
	private static void scanSkinDicts(Context context, KeystokeInput input,
			TreeMap parsedDictList) {
		/*
		 * Scan dictionaries in the assets and keep the newer version of each
		 * dictionary id.
		 */
		String[] fileList = SkinUtils.listFileNames(context,
				"dict", null, 1);
		if (fileList != null) {
			String folder = "dict" + File.separator;
			for (String aFileList : fileList) {
				// true marks an assets path, built as "dict/" plus the file name.
				ClassDictInfo skinDict = input.getClassDictInfo(folder
						+ aFileList, true);
				putNewerDict(skinDict, parsedDictList);
			}
		}
	}

	/**
	 * Scanning bin files
	 * 
	 * @param context the application context.
	 * @param input input decode
	 * @param parsedDictList TreeMap for saving valid class dict information.
	 */
	private static void scanBinDicts(Context context, KeystokeInput input,
			TreeMap parsedDictList) {
		/*
		 * If there is more then one dictionaries express a same id, we will
		 * select the one with the higher version.
		 */
		String[] binFileList = SkinUtils.listFileNames(context,
				"dicts", ".bin", 4);
		if (binFileList != null) {
			String folder = DictPaths.dictDir;
			for (String aBinFileList : binFileList) {
				// false marks a file path under DictPaths.dictDir.
				ClassDictInfo installedDict = input.getClassDictInfo(folder
						+ aBinFileList, false);
				putNewerDict(installedDict, parsedDictList);
			}
		}
	}
	
	/**
	 * Put a class dict information into the collection.
	 * 
	 * @param classDict the class dict information to put.
	 * @param classDictCollection TreeMap used for saving dictionary information.
	 * @return returns true if the dictionary was put into the map.
	 */
	private static boolean putNewerDict(ClassDictInfo classDict,
			TreeMap classDictCollection) {
		boolean put = false;

		if (classDict != null) {
			if (!classDict.isInvalidDict()) {
				String id = classDict.getDictId();
				ClassDictInfo otherClassDict = (ClassDictInfo) classDictCollection.get(id);
				// Keyed by dict id; null and invalid dicts are skipped, and an equal version never
				// replaces the stored one.
				if (otherClassDict == null
						|| otherClassDict.getDictVersion() < classDict
								.getDictVersion()) {
					classDictCollection.put(id, classDict);
					put = true;
				}
			}
		}

		return put;
	}

	/**
	 * Unload dictionary.
	 * 
	 * @param classDict the class dict information of the dictionary to be unloaded.
	 * @param input
	 */
	public static void unloadDict(ClassDictInfo classDict, KeystokeInput input) {
		if (input != null) {
			if (input.unloadClassDict(classDict.getDictId())) {
				// State 2 is set and the ids saved only when the engine reports the unload
				// succeeded.
				classDict.setState(2);

				// Save to shared preference.
				saveLoadedDictIds(input.getLoadedClassDictList());
			}
		}
	}
}
