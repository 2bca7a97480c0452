/*
 * Reads a zipped expression pack and resolves image paths from its layout ini files. unzipEntries
 * walks the zip once: image entries are written under ExpressionPaths.expressionDir, every other
 * entry becomes an IniFile keyed by its entry name, and the first directory entry is kept as
 * rootDir. resolveImagePath takes that map and builds merged portrait and landscape image ini
 * files for one pack directory. It keeps them in fields and rebuilds them only when a different
 * directory is asked for. loadFromStream and loadFromFile are the public ways into the unzip step.
 */
package com.iflytek.inputmethod.expression;

import com.iflytek.inputmethod.newui.entity.data.bitmap.BitmapData;
import com.iflytek.inputmethod.newui.entity.newparser.impl.element.BitmapParser2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ExpressionLoader
{
	/**
	 * Base ini files gathered from the map: default and landscape ones come from keys holding the
	 * cipher id, and custom comes from the pack's own layout/image.ini. A field that no key
	 * matches in a pass keeps its value from an earlier pass.
	 */
	private IniFile defaultLayoutIni;
	private IniFile landLayoutIni;
	private IniFile customLayoutIni;

	/**
	 * Merged results that section lookups read: the portrait one when isLandingPage is false, the
	 * landscape one when it is true.
	 */
	private IniFile layoutImageIni;
	private IniFile landImageIni;

	/**
	 * Directory the merged ini files were built for. It starts empty, so a build happens on the
	 * first call whose parent is non-null and not empty.
	 */
	private String currentDir = "";
	private IniParser parser;
	private String rootDir;
	private BitmapParser2 bitmapParser;

	// images are extracted to the expression dir, other files are read as ini files
	private Map unzipEntries(InputStream input)
	{
        Map entries = null;
		if (input != null)
		{
            entries = new HashMap();
			ZipInputStream zip = null;
			InputStreamReader isr = null;
			BufferedReader br = null;
			FileOutputStream fos = null;
			// One 8 KB buffer is reused for every image entry.
			byte[] buffer = new byte[8192];
			try
			{
				zip = new ZipInputStream(input);
				boolean isRoot = false;
				while (true)
				{
					ZipEntry entry = zip.getNextEntry();
					if (entry == null)
						break;
					if (entry.isDirectory())
					{
						// only the first directory is taken as root
						if (!isRoot)
						{
							rootDir = entry.getName();
							isRoot = true;
						}
					}
					else
					{
						if (entry.getName().endsWith(".png")
								|| entry.getName().endsWith(".gif")
								|| entry.getName().endsWith(".jpg"))
						{
							// Everything from the first dot on is cut, so "pack/img/a.png" is
							// written as expressionDir/pack/img/a.
							String name = entry.getName().split("\\.")[0];
                            File file = new File(ExpressionPaths.expressionDir
									+ File.separator + name);
							// Entry names may hold subfolders, so the parent folders are created
							// first.
							file.getParentFile().mkdirs();
							file.createNewFile();
							fos = new FileOutputStream(file);
							int len = 0;
							// read returns -1 at the end of the current entry, which ends the copy
							// for this entry only.
							while ((len = zip.read(buffer)) > 0)
							{
								fos.write(buffer, 0, len);
							}
							fos.close();
						}
						else
						{
							String name = entry.getName();
							// The reader wraps the zip stream itself, and closing it would close
							// the whole zip, so readers are closed only in the finally block.
							isr = new InputStreamReader(zip, "utf-8");
							br = new BufferedReader(isr, 8192);
							entries.put(name, new IniFile(br));
						}
					}
				}
			}
			catch (IOException e)
			{
				// Any read or write error drops the partial map, so callers get null, the same as
				// for null input.
				entries = null;
			}
			finally
			{
				if (isr != null)
				{
					try
					{
						isr.close();
					}
					catch (IOException e)
					{
					}
				}
				if (br != null)
				{
					try
					{
						br.close();
					}
					catch (IOException e)
					{
					}
				}
				if (fos != null)
				{
					try
					{
						fos.close();
					}
					catch (IOException e)
					{
					}
				}
				if (zip != null)
				{
					try
					{
						zip.close();
					}
					catch (IOException e)
					{
					}
				}
				// The caller's stream is closed here too, so it can't be read again after a load.
				if (input != null)
				{
					try
					{
						input.close();
					}
					catch (IOException e)
					{
					}
				}
			}
		}

		return entries;
	}

	public final String getRootDir()
	{
		return rootDir;
	}

	/**
	 * Returns the image source described by the given section of the portrait or landscape image
	 * ini. Returns null when iniFiles is null, when the section is missing or empty, or when the
	 * bitmap parser yields nothing.
	 */
	public final String resolveImagePath(String section, boolean isLandingPage,
	        String parent, Map iniFiles, String cipherId)
	{
	    BitmapData ret = null;
		if (iniFiles == null)
		{
			return null;
		}

		// rebuild the merged ini files only when the directory changes
		if (parent != null && !parent.equals(currentDir))
		{
            Set entrySet = iniFiles.entrySet();
			for (Iterator i = entrySet.iterator(); i.hasNext();)
			{
                Map.Entry entry = (Map.Entry) i.next();
				// Keys without the cipher id, and every key when the id or key is null, can only
				// supply the custom file: a layout/image.ini whose key contains parent.
				if (entry.getKey() == null
						|| cipherId == null
						|| !((String) entry.getKey()).contains(cipherId))
				{

					if (entry.getKey() != null
							&& ((String) entry.getKey()).contains(parent)
							&& ((String) entry.getKey())
									.contains("layout/image.ini"))
					{
						customLayoutIni = (IniFile) entry.getValue();
					}
				}
				else
				{
					// Keys with the cipher id give the base files. "layout_land" also contains
					// "layout", so the portrait test has to exclude it.
					if (((String) entry.getKey()).contains("layout")
							&& !((String) entry.getKey()).contains("layout_land"))
					{
						if (((String) entry.getKey()).contains("image.ini"))
						{
							defaultLayoutIni = (IniFile) entry.getValue();
							continue;
						}
					}
					if (((String) entry.getKey()).contains("layout_land"))
					{
						if (((String) entry.getKey()).contains("image.ini"))
						{
							landLayoutIni = (IniFile) entry.getValue();
							continue;
						}
					}
				}
			}
			// The landscape and custom bases each start from a copy of the default, so the default
			// itself is left as it was. Each copy then merges in its more specific file.
			if (defaultLayoutIni != null)
			{
				IniFile tempIni = new IniFile(defaultLayoutIni);
				tempIni.mergeFrom(landLayoutIni);
				landLayoutIni = tempIni;

				tempIni = new IniFile(defaultLayoutIni);
				tempIni.mergeFrom(customLayoutIni);
				customLayoutIni = tempIni;
			}

			String prefix = null;
			// A separator is added if missing, so "a/b" and "a/b/" both give the prefix "a/b/".
			if ((parent != null) && (!parent.endsWith(File.separator)))
			{
				prefix = parent + File.separator;
			}
			else
			{
				prefix = parent;
			}
			layoutImageIni = (IniFile) iniFiles.get(prefix + "layout"
					+ File.separator + "image.ini");
			if (defaultLayoutIni != null)
			{
				IniFile tempIni = new IniFile(defaultLayoutIni);
				tempIni.mergeFrom(layoutImageIni);
				layoutImageIni = tempIni;
			}

			// The result is a copy of the custom ini merged with a copy of the landscape base.
			// That landscape copy has already merged in the pack's layout_land/image.ini.
			landImageIni = (IniFile) iniFiles.get(prefix + "layout_land"
					+ File.separator + "image.ini");
			if (landLayoutIni != null)
			{
				IniFile tempIni = new IniFile(landLayoutIni);
				tempIni.mergeFrom(landImageIni);
				landImageIni = tempIni;
			}
			if (customLayoutIni != null)
			{
				IniFile tempIni = new IniFile(customLayoutIni);
				tempIni.mergeFrom(landImageIni);
				landImageIni = tempIni;
			}

			// The directory is recorded only after all merges. A null parent never rebuilds and
			// reuses the last set built.
			currentDir = parent;
		}

		if (parser == null)
		{
			parser = new IniSectionProvider();
		}

        TreeMap map = null;
		if (!isLandingPage)
		{
			map = parser.getSection(layoutImageIni, section);
		}
		else
		{
			map = parser.getSection(landImageIni, section);
		}

		if (map != null && !map.isEmpty())
		{
			if (bitmapParser == null)
			{
				bitmapParser = new BitmapParser2();
			}
			ret = (BitmapData) bitmapParser.parseMaps(map, null);
		}

		return ret == null ? null:ret.getSource();
	}

	public final Map loadFromStream(InputStream input)
	{
		return unzipEntries(input);
	}

	/**
	 * Returns null when the file doesn't exist or the zip can't be read.
	 */
	public final Map loadFromFile(String path)
	{
        FileInputStream fis = null;
		Map entries = null;

		try
		{
			fis = new FileInputStream(path);
			entries = unzipEntries(fis);
		}
		catch (FileNotFoundException e)
		{
		}
		finally
		{
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (IOException e)
				{
				}
			}
		}

		return entries;
	}
}
