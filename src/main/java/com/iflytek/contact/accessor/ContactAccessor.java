/*
 * Answers contact lookups against the legacy android.provider.Contacts provider. queryContactId
 * maps a phone number to a person id, and that id then drives queryPhone, queryEmail, queryAddress
 * and queryDepartment, each filling a ContactSet with a list of values plus a map from each value
 * to its ContactType. insertContact opens the system insert screen, hasContactNumber checks a
 * name, and the getters supply URIs, projections and selection text to the base class. Every query
 * closes its cursor in finally and catches exceptions, which can leave the ContactSet untouched or
 * partly filled.
 */
package com.iflytek.contact.accessor;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Contacts;
import android.util.Log;

import com.iflytek.contact.entities.ContactSet;
import com.iflytek.contact.entities.ContactType;
import com.iflytek.contact.interfaces.BaseContactAccessor;
import com.iflytek.contact.util.StringUtil;
import com.iflytek.util.log.Logging;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用于访问Contacts.People数据库的类
 * 
 */
public final class ContactAccessor extends BaseContactAccessor {

	public ContactAccessor(Context context) {
		super(context);

	}

	private static final String[] nameIdColumns = new String[] { "name", "_id", };

	private static final String[] personColumns = new String[] { "person" };

	private static final String[] displayNameColumns = new String[] { "display_name", };

	/**
	 * queryPhone reads this array by index, with 0 as number, 1 as type and 4 as label, so
	 * reordering the entries changes what it reads.
	 */
	private static final String[] phoneColumns = new String[] { "number",
		"type", "name", "person",
		"label", };

	private static final String[] phoneDetailColumns = new String[] { "_id", "name", "number",
		"type", "label", };

	private static final String[] numberColumns = new String[] { "number" };

	/**
	 * @return contacts provider content uri
	 */
	@Override
	public final Uri getContentUri() {
		return Contacts.People.CONTENT_URI;
	}

	@Override
	public final String queryContactId(String phoneNumber) {
		Cursor cursor = null;
		String id = null;

		try {
			if (phoneNumber == null) {
				Logging.d("ViaFly_ContactAccessor", "queryContactId_16----------" + "id is null");
				return null;
			}
			cursor = context.getContentResolver()
			.query(Contacts.Phones.CONTENT_URI, personColumns, "phones.number = ?", new String[] { phoneNumber }, null);
			if (cursor == null) {
				Logging.d("ViaFly_ContactAccessor", "queryContactId_16---------" + "cursor is null");
				return null;
			} else if (cursor.getCount() == 0) {
				Logging.d("ViaFly_ContactAccessor", "queryContactId_16---------" + "cursor count is 0");
				return null;
			} else if (cursor.moveToNext()) {
				id = cursor.getString(0);
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return id;
	}

	@Override
	public final void queryPhone(ContactSet contactSet, String id) {
		Cursor cursor = null;
		// Collections are created fresh on each call, so results never carry over from an earlier
		// query.
		ArrayList<String> phones = new ArrayList<String>();
		HashMap<String, ContactType> phoneTypeHashMap = new HashMap<String, ContactType>();

		try {
			if (id == null) {
				Logging.d("ViaFly_ContactAccessor", "queryPhone_20----" + "id is null");
			} else {
				cursor = context.getContentResolver()
				.query(Contacts.Phones.CONTENT_URI, phoneColumns, "person = ?", new String[] { id }, null);
				if (cursor == null) {
					Logging.d("ViaFly_ContactAccessor", "queryPhone_16----" + "phoneCursor is null");
				} else if (cursor.getCount() == 0) {
					Logging.d("ViaFly_ContactAccessor", "queryPhone_16----" + "phoneCursor count is 0");
				} else {
					while (cursor.moveToNext()) {

						String phone = cursor.getString(cursor.getColumnIndex(phoneColumns[0]));
						int typeInt = cursor.getInt(cursor.getColumnIndex(phoneColumns[1]));
						ContactType ct = new ContactType();
						ct.setTypeInt(typeInt);
						// Type 0 is the only case that reads the label column into the type
						// string.
						if (typeInt == 0) {
							ct.setTypeStr(cursor.getString(cursor.getColumnIndex(phoneColumns[4])));
						}
						// The map is keyed by number, so a number listed twice keeps the last
						// row's type while the list holds it twice.
						if (phone != null) {
							phoneTypeHashMap.put(phone, ct);
							phones.add(phone);
						}
					}
				}
				// Set even when no rows matched, so the ContactSet receives empty collections
				// rather than keeping earlier ones.
				contactSet.setNumbers(phones);
				contactSet.setNumberTypeHashMap(phoneTypeHashMap);
				Logging.d("ViaFly_ContactAccessor", "queryPhone_16----" + "phoneCursor count size = "
						+ cursor.getCount());
			}
		} catch (Exception e) {
			// This is the only query that logs its failure; the others drop exceptions without a
			// trace.
			Log.e("ViaFly_ContactAccessor", "queryPhone_16----" + "query failed", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public final void queryEmail(ContactSet contactSet, String id) {
		Cursor cursor = null;
		ArrayList<String> emails = new ArrayList<String>();
		HashMap<String, ContactType> emailsTypeHashMap = new HashMap<String, ContactType>();

		try {
			if (id == null) {
				Logging.d("ViaFly_ContactAccessor", "queryEmail_16----" + "id is null");
			} else {
				cursor = context.getContentResolver()
				.query(Contacts.ContactMethods.CONTENT_EMAIL_URI, null, "person = ?", new String[] { id }, null);
				if (cursor == null) {
					Logging.d("ViaFly_ContactAccessor", "queryEmail_16----" + "addreCursor is null");
				} else if (cursor.getCount() == 0) {
					Logging.d("ViaFly_ContactAccessor", "queryEmail_16----" + "addreCursor count is 0");
				} else {
					while (cursor.moveToNext()) {
						String email = cursor.getString(cursor.getColumnIndex("data"));
						int typeInt = cursor.getInt(cursor.getColumnIndex("type"));
						ContactType ct = new ContactType();
						ct.setTypeInt(typeInt);
						if (typeInt == 0) {
							ct.setTypeStr(cursor.getString(cursor.getColumnIndex("label")));
						}
						if (email != null) {
							emailsTypeHashMap.put(email, ct);
							emails.add(email);
						}
					}
				}
				contactSet.setEmails(emails);
				contactSet.setEmailsTypeHashMap(emailsTypeHashMap);
				Logging.d("ViaFly_ContactAccessor", "queryEmail_16----" + "addreCursor count size = "
						+ cursor.getCount());
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public final void queryAddress(ContactSet contactSet, String id) {
		Cursor cursor = null;
		ArrayList<String> addres = new ArrayList<String>();
		HashMap<String, ContactType> addresTypeHashMap = new HashMap<String, ContactType>();

		try {
			if (id == null) {
				Log.d("ViaFly_ContactAccessor", "queryAddre_16----" + "id is null");
			} else {
				// Builds the person's contact_methods path, for example id 7 gives
				// People.CONTENT_URI/7/contact_methods, which returns every kind of method for
				// that person.
				Uri uri = Uri.withAppendedPath(Contacts.People.CONTENT_URI, id + "/" + "contact_methods");
				cursor = context.getContentResolver().query(uri, null, null, null, null);
				if (cursor == null) {
					Log.d("ViaFly_ContactAccessor", "queryAddre_16----" + "addreCursor is null");
				} else if (cursor.getColumnCount() == 0) {
					Log.d("ViaFly_ContactAccessor", "queryAddre_16----" + "addreCursor count is 0");
				} else {
					while (cursor.moveToNext()) {
						String addre = cursor.getString(cursor.getColumnIndex("data"));
						int kind = cursor.getInt(cursor.getColumnIndex("kind"));
						// Only rows of kind 2 are kept; every other kind is skipped without
						// touching the lists.
						switch (kind) {
							case 2: { // 邮寄地址
								int typeInt = cursor.getInt(cursor.getColumnIndex("type"));
								ContactType ct = new ContactType();
								ct.setTypeInt(typeInt);
								if (typeInt == 0) {
									ct.setTypeStr(cursor.getString(cursor.getColumnIndex("label")));
								}
								if (addre != null) {
									addresTypeHashMap.put(addre, ct);
									addres.add(addre);
								}
								break;
							}
							default:
								break;
						}
					}
					// Unlike the phone and email queries, the ContactSet is updated here only when
					// the cursor has columns.
					contactSet.setAddres(addres);
					contactSet.setAddresTypeHashMap(addresTypeHashMap);
					Log.d("ViaFly_ContactAccessor", "queryAddre_16----" + "addreCursor count size = "
							+ cursor.getCount());
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public final void queryDepartment(ContactSet contactSet, String id) {
		Cursor cursor = null;
		ArrayList<String> departments = new ArrayList<String>();
		HashMap<String, ContactType> departmentsTypeHashMap = new HashMap<String, ContactType>();
		try {
			if (id == null) {
				Log.d("ViaFly_ContactAccessor", "queryDepartment_16----" + "id is null");
			} else {
				String[] selArgs = new String[] { id };
				cursor = context.getContentResolver()
				.query(Contacts.Organizations.CONTENT_URI, null, "person = ?", selArgs, null);
				if (cursor == null) {
					Log.d("ViaFly_ContactAccessor", "queryDepartment_16----" + "DepartmentCursor is null");
				} else if (cursor.getCount() == 0) {
					Log.d("ViaFly_ContactAccessor", "queryDepartment_16----" + "DepartmentCursor count is 0");
				} else {
					while (cursor.moveToNext()) {
						// Starts empty so the length check below can tell whether the row had
						// either field.
						String department = "";
						String company = cursor.getString(cursor.getColumnIndex("company"));
						String title = cursor.getString(cursor.getColumnIndex("title"));
						int typeInt = cursor.getInt(cursor.getColumnIndex("type"));
						ContactType ct = new ContactType();
						ct.setTypeInt(typeInt);
						if (typeInt == 0) {
							ct.setTypeStr(cursor.getString(cursor.getColumnIndex("label")));
						}
						// Company and title are joined with no separator and the title gets a
						// trailing space: company "Sales" with title "Lead" gives "SalesLead ", a
						// title alone gives "Lead ", and a row with neither is skipped.
						if (company != null) {
							department += company;
						}
						if (title != null) {
							department += title + " ";
						}
						if (department.length() > 0) {
							departmentsTypeHashMap.put(department, ct);
							departments.add(department);
						}
					}
					contactSet.setDepartments(departments);
					contactSet.setDepartmentsTypeHashMap(departmentsTypeHashMap);
				}
				cursor.close();
				Log.d("ViaFly_ContactAccessor", "queryDepartment_16----" + "DepartmentCursor count size = "
						+ cursor.getCount());
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public final void insertContact(String name, String phone) {
		try {
			// new an intent with action as "Intent.ACTION_INSERT"
			Intent intent = new Intent(Intent.ACTION_INSERT, Contacts.People.CONTENT_URI);
			if (name != null) {
				intent.putExtra("name", name);
			}
			if (phone != null) {
				intent.putExtra("phone", phone);
			}

			intent.putExtra("phone_type", 2);
			// FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that is
			// not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}

	@Override
	public final boolean hasContactNumber(String name) {
		boolean flag = false;
		String[] selArgs = new String[] { name };
		Cursor cursor = null;
		try {
			// Matches the name exactly and asks only for the number column.
			cursor = context.getContentResolver().query(Contacts.People.CONTENT_URI, numberColumns, "name = ?", selArgs,
					"name");

			if (cursor == null) {
				Logging.d("ViaFly_ContactAccessor", "has_contact_number_16 ----------------------- cursor is null");
				return false;
			} else if (cursor.getCount() == 0) {
				Logging.d("ViaFly_ContactAccessor",
				"has_contact_number_16 ----------------------- cursor size is 0");
				return false;
			} else {
				// flag is overwritten on each row, so the result reflects only the last matching
				// row.
				while (cursor.moveToNext()) {
					String number = cursor.getString(cursor.getColumnIndex("number"));
					flag = number != null;
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return flag;
	}

	@Override
	protected final String[] getDefaultProjection() {
		// Returned to the base class as its default projection over the People table.
		return nameIdColumns;
	}

	@Override
	protected final String[] getDisplayProjection() {
		return displayNameColumns;
	}

	@Override
	protected final String getNameColumn() {
		return "name";
	}

	@Override
	protected final Uri getFilterUri() {
		return Contacts.Phones.CONTENT_FILTER_URL;
	}

	/**
	 * getPhoneUri and getPhoneColumns go together: callers reading by index see number, type,
	 * name, person and label in that order.
	 */
	@Override
	public final Uri getPhoneUri() {
		return Contacts.Phones.CONTENT_URI;
	}

	@Override
	public final String[] getPhoneColumns() {
		return phoneColumns;
	}

	@Override
	public final String getNameSelection(boolean fuzzyMatch) {
		// Must be used with getNameSelectionArgs and the same fuzzyMatch value, since both forms
		// take one placeholder but only the fuzzy form expects % wildcards in its argument.
		return fuzzyMatch ? "name like ?" : "name = ?";
	}

	@Override
	public final String[] getNameSelectionArgs(String name, boolean fuzzyMatch) {
		// The fuzzy argument is the name after filterFixedNumber and addWildcard, wrapped in % so
		// LIKE matches it anywhere in the stored name; the exact form passes the name unchanged.
		return fuzzyMatch ? new String[] { "%" + StringUtil.addWildcard(StringUtil.filterFixedNumber(name)) + "%" }
		: new String[] { name };
	}
}
