/*
 * Flattens a list of ContactSet entries into one list of checkable rows for a ListView: phone
 * numbers, emails, addresses and departments, each with a localized type label. With two or more
 * contacts each contact starts with a name header row followed by its fields; with one or none the
 * list holds fields only. toggleItem flips a row's flag as the user taps, getView draws each row
 * from the shared items list, and getSelectedText joins the checked rows into one space-separated
 * string, adding each checked field's contact name in multi-contact mode.
 */
package com.iflytek.inputmethod.process;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iflytek.contact.entities.ContactSet;
import com.iflytek.contact.entities.ContactType;
import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.LayoutRes;
import com.iflytek.inputmethod.ResourceIds;

import java.util.ArrayList;
import java.util.HashMap;

public final class ContactCheckAdapter extends BaseAdapter {
    /**
     * Next id to assign; it is incremented after every add, so it always equals items.size() and
     * each item's id is also its list index, which the parent lookups in getSelectedText rely on.
     */
    private int itemIdCounter;
    private LayoutInflater inflater;
    /**
     * Rows in display order, holding only ContactCheckItem instances.
     */
    private ArrayList items;
    /**
     * True when at most one contact was passed; in that mode no header rows are built and getView
     * never shows the title view.
     */
    private boolean singleContact;

    public ContactCheckAdapter(Context context, ArrayList arrayList) {
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList();
        buildItems(context, arrayList);
        // Pre-checks one row. Without headers index 0 is the first field, so single mode needs at
        // least one field or get throws IndexOutOfBoundsException. In multi mode index 1 is the
        // first contact's first field, or the next header if that contact has none.
        if (this.singleContact) {
            ((ContactCheckItem) this.items.get(0)).setChecked(true);
        } else {
            ((ContactCheckItem) this.items.get(1)).setChecked(true);
        }
    }

    /**
     * Appends rows contact by contact: the header (multi mode only), then numbers, emails,
     * addresses and departments, each in list order. Each field's type is looked up in the
     * matching map keyed by the field string, so every field needs an entry there or getTypeInt is
     * called on null; duplicate values share one entry and therefore one label.
     */
    private void buildItems(Context context, ArrayList arrayList) {
        int parentIndex;
        int i;
        // Zero or one contact selects single mode.
        if (arrayList.size() <= 1) {
            this.singleContact = true;
        } else {
            this.singleContact = false;
        }
        int i2 = 0;
        while (i2 < arrayList.size()) {
            ContactSet contactSet = (ContactSet) arrayList.get(i2);
            HashMap numberTypesHashMap = contactSet.getNumberTypesHashMap();
            HashMap emailsTypeHashMap = contactSet.getEmailsTypeHashMap();
            HashMap addresTypeHashMap = contactSet.getAddresTypeHashMap();
            HashMap departmentsTypeHashMap = contactSet.getDepartmentsTypeHashMap();
            if (this.singleContact) {
                // Single mode has no header, so parentIndex is 0, but getSelectedText never reads
                // it in that mode.
                parentIndex = 0;
            } else {
                // The header takes the current counter value, which is its own index in items, and
                // every field of this contact stores that value as its parent.
                parentIndex = this.itemIdCounter;
                ContactCheckItem contactCheckItem = new ContactCheckItem(this.itemIdCounter, contactSet.getName(), null, true, parentIndex);
                this.items.add(contactCheckItem);
                this.itemIdCounter++;
            }
            // A null or empty list adds no rows.
            if (!(contactSet.getNumbers() == null || contactSet.getNumbers().size() == 0)) {
                for (i = 0; i < contactSet.getNumbers().size(); i++) {
                    String typeLabel;
                    String str2 = contactSet.getNumbers().get(i);
                    // Type code 0 means a custom label: its own string is used, falling back to
                    // the label for code 2 when it is null. Other codes go through
                    // ContactTypeLabels, e.g. code 3 gives the type_work string.
                    if (((ContactType) numberTypesHashMap.get(contactSet.getNumbers().get(i))).getTypeInt().intValue() == 0) {
                        typeLabel = ((ContactType) numberTypesHashMap.get(contactSet.getNumbers().get(i))).getTypeStr();
                        if (typeLabel == null) {
                            typeLabel = ContactTypeLabels.getTypeLabel(context, 2);
                        }
                    } else {
                        typeLabel = ContactTypeLabels.getTypeLabel(context, ((ContactType) numberTypesHashMap.get(contactSet.getNumbers().get(i))).getTypeInt());
                    }
                    // The value is the raw number and the label the resolved type text.
                    ContactCheckItem contactCheckItem2 = new ContactCheckItem(this.itemIdCounter, str2, typeLabel, false, parentIndex);
                    this.items.add(contactCheckItem2);
                    this.itemIdCounter++;
                }
            }
            if (!(contactSet.getEmails() == null || contactSet.getEmails().size() == 0)) {
                for (i = 0; i < contactSet.getEmails().size(); i++) {
                    String str3;
                    String str4 = contactSet.getEmails().get(i);
                    // Email codes: 0 uses the custom string, 1 work, 2 home, 3 mobile, 4 and any
                    // other code other. Unlike numbers, a null custom string is kept as null here.
                    if (((ContactType) emailsTypeHashMap.get(contactSet.getEmails().get(i))).getTypeInt().intValue() == 0) {
                        str3 = ((ContactType) emailsTypeHashMap.get(contactSet.getEmails().get(i))).getTypeStr();
                    } else {
                        switch (((ContactType) emailsTypeHashMap.get(contactSet.getEmails().get(i))).getTypeInt().intValue()) {
                            case 1:
                                str3 = context.getString(ResourceIds.email_type_work);
                                break;
                            case 2:
                                str3 = context.getString(ResourceIds.email_type_home);
                                break;
                            case 3:
                                str3 = context.getString(ResourceIds.email_type_mobile);
                                break;
                            case 4:
                                str3 = context.getString(ResourceIds.email_type_other);
                                break;
                            default:
                                str3 = context.getString(ResourceIds.email_type_other);
                                break;
                        }
                    }
                    ContactCheckItem contactCheckItem3 = new ContactCheckItem(this.itemIdCounter, str4, str3, false, parentIndex);
                    this.items.add(contactCheckItem3);
                    this.itemIdCounter++;
                }
            }
            if (!(contactSet.getAddres() == null || contactSet.getAddres().size() == 0)) {
                for (i = 0; i < contactSet.getAddres().size(); i++) {
                    String str5;
                    String str6 = contactSet.getAddres().get(i);
                    // Addresses reuse the email label resources: 1 home, 2 work, 3 and any other
                    // code other, while 0 takes the custom string.
                    if (((ContactType) addresTypeHashMap.get(contactSet.getAddres().get(i))).getTypeInt().intValue() == 0) {
                        str5 = ((ContactType) addresTypeHashMap.get(contactSet.getAddres().get(i))).getTypeStr();
                    } else {
                        switch (((ContactType) addresTypeHashMap.get(contactSet.getAddres().get(i))).getTypeInt().intValue()) {
                            case 1:
                                str5 = context.getString(ResourceIds.email_type_home);
                                break;
                            case 2:
                                str5 = context.getString(ResourceIds.email_type_work);
                                break;
                            case 3:
                                str5 = context.getString(ResourceIds.email_type_other);
                                break;
                            default:
                                str5 = context.getString(ResourceIds.email_type_other);
                                break;
                        }
                    }
                    ContactCheckItem contactCheckItem4 = new ContactCheckItem(this.itemIdCounter, str6, str5, false, parentIndex);
                    this.items.add(contactCheckItem4);
                    this.itemIdCounter++;
                }
            }
            if (!(contactSet.getDepartments() == null || contactSet.getDepartments().size() == 0)) {
                for (i = 0; i < contactSet.getDepartments().size(); i++) {
                    String str7;
                    String str8 = contactSet.getDepartments().get(i);
                    // Departments: 0 takes the custom string, 1 work, 2 other, any other code the
                    // custom-type label.
                    if (((ContactType) departmentsTypeHashMap.get(contactSet.getDepartments().get(i))).getTypeInt().intValue() == 0) {
                        str7 = ((ContactType) departmentsTypeHashMap.get(contactSet.getDepartments().get(i))).getTypeStr();
                    } else {
                        switch (((ContactType) departmentsTypeHashMap.get(contactSet.getDepartments().get(i))).getTypeInt().intValue()) {
                            case 1:
                                str7 = context.getString(ResourceIds.department_type_work);
                                break;
                            case 2:
                                str7 = context.getString(ResourceIds.department_type_other);
                                break;
                            default:
                                str7 = context.getString(ResourceIds.department_type_custom);
                                break;
                        }
                    }
                    ContactCheckItem contactCheckItem5 = new ContactCheckItem(this.itemIdCounter, str8, str7, false, parentIndex);
                    this.items.add(contactCheckItem5);
                    this.itemIdCounter++;
                }
            }
            i2++;
        }
    }

    /**
     * Builds the text to insert. In multi mode a first pass normalises headers: a checked header
     * is unchecked and every checked field rechecks its parent. A header's index is below its
     * fields', so it is visited first and ends up checked exactly when at least one of its fields
     * is; these flags stay changed afterwards. The second pass joins the summary text of every
     * checked row with single spaces. Example: rows [A header, Mobile 123 checked, B header, Work
     * x@y] give "A Mobile:123".
     */
    public final String getSelectedText() {
        int i = 0;
        if (!this.singleContact) {
            for (int i2 = 0; i2 < getCount(); i2++) {
                ContactCheckItem contactCheckItem = (ContactCheckItem) this.items.get(i2);
                if (contactCheckItem.isChecked()) {
                    if (contactCheckItem.isHeader()) {
                        contactCheckItem.setChecked(false);
                    } else {
                        ((ContactCheckItem) this.items.get(contactCheckItem.getParentIndex())).setChecked(true);
                    }
                }
            }
        }
        // With nothing checked the result is the empty string.
        StringBuilder stringBuilder = new StringBuilder();
        while (i < getCount()) {
            ContactCheckItem contactCheckItem2 = (ContactCheckItem) this.items.get(i);
            if (contactCheckItem2.isChecked()) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(' ');
                }
                stringBuilder.append(contactCheckItem2.getSummaryText());
            }
            i++;
        }
        return stringBuilder.toString();
    }

    /**
     * Flips one row by list position; header rows can be toggled too, but getSelectedText
     * recomputes their state in multi mode.
     */
    public final void toggleItem(int i) {
        ((ContactCheckItem) this.items.get(i)).setChecked(!((ContactCheckItem) this.items.get(i)).isChecked());
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Positions double as ids, and they agree with each item's itemId because ids equal list
        // indexes.
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ContactItemViewHolder contactItemViewHolder;
        // A fresh row is inflated only when no recycled view is offered, and its child views are
        // cached in a ContactItemViewHolder stored as the view tag; a recycled view reuses that
        // tag.
        if (view == null) {
            contactItemViewHolder = new ContactItemViewHolder();
            view = this.inflater.inflate(LayoutRes.contact_import_checkbox_item, null);
            contactItemViewHolder.titleView = (TextView) view.findViewById(IdRes.contact_import_item_title);
            contactItemViewHolder.valueView = (TextView) view.findViewById(IdRes.contact_import_item_string);
            contactItemViewHolder.typeView = (TextView) view.findViewById(IdRes.conatct_type);
            contactItemViewHolder.checkBox = (CheckBox) view.findViewById(IdRes.contact_import_item_checkbox);
            view.setTag(contactItemViewHolder);
        } else {
            contactItemViewHolder = (ContactItemViewHolder) view.getTag();
        }
        ContactCheckItem contactCheckItem = (ContactCheckItem) this.items.get(i);
        // In single mode there are no header rows, so a recycled view never had its value, type
        // or checkbox hidden.
        if (this.singleContact) {
            contactItemViewHolder.titleView.setVisibility(View.GONE);
            contactItemViewHolder.typeView.setText(contactCheckItem.getLabel());
            contactItemViewHolder.valueView.setText(contactCheckItem.getValue());
            contactItemViewHolder.checkBox.setChecked(contactCheckItem.isChecked());
        } else if (contactCheckItem.isHeader()) {
            // Header rows show only the contact name in the title view.
            contactItemViewHolder.titleView.setVisibility(View.VISIBLE);
            contactItemViewHolder.valueView.setVisibility(View.GONE);
            contactItemViewHolder.typeView.setVisibility(View.GONE);
            contactItemViewHolder.checkBox.setVisibility(View.GONE);
            contactItemViewHolder.titleView.setText(contactCheckItem.getDisplayText());
        } else {
            // Field rows restore visibility explicitly because a recycled view may have been a
            // header with these views hidden.
            contactItemViewHolder.titleView.setVisibility(View.GONE);
            contactItemViewHolder.valueView.setVisibility(View.VISIBLE);
            contactItemViewHolder.typeView.setVisibility(View.VISIBLE);
            contactItemViewHolder.checkBox.setVisibility(View.VISIBLE);
            contactItemViewHolder.typeView.setText(contactCheckItem.getLabel());
            contactItemViewHolder.valueView.setText(contactCheckItem.getValue());
            contactItemViewHolder.checkBox.setChecked(contactCheckItem.isChecked());
        }
        return view;
    }
}
