/*
 * Answers a JavaScript request for the device's phone contacts, asking for contacts permission
 * first when needed. buildResult marks the result with code 10 and calls requestContacts. If
 * permission is already held, requestContacts queries the contacts at once and fills the response.
 * Otherwise it registers a callback with MTNB under a key and starts an activity by intent action
 * to ask the user. That callback later queries the contacts or records the denial and hands the
 * response to fillResult, while buildResult returns null so that no immediate reply is made.
 */
package com.meituan.android.mtnb.system;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.MTNB;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用需要在 AndroidManifest.xml 中加入“READ_CONTACTS”和“WRITE_CONTACTS”权限。
 */
public class GetContactsCommand extends JsAbstractWebviewCodeCommand {

    GetContactsCommand() {}

    @Override
    protected Object buildResult(JsNativeCommandResult result) {
        // Code 10 is set on the result before any path fills it.
        result.setCode(10);

        GetContactsResponse responed = new GetContactsResponse();
        responed.code = 0;
        responed.message = "ok";

        // This listener only runs if requestContacts started the permission screen; when
        // permission is already held, requestContacts fills responed.data itself and never stores
        // the listener.
        requestContacts(new OnGetContactPermissionListener() {
            @Override
            public void onPermissionResult(boolean isGranted) {
                ContactData data = new ContactData();

                if(isGranted) {
                    data.granted = true;
                    data.contacts = queryContacts(getBridge().getActivity(), true);
                } else {
                    data.granted = false;
                    data.contacts = null;
                }
                // The deferred path hands the response to fillResult, because buildResult has
                // already returned by the time the user answers.
                responed.data = data;
                fillResult(result, responed);
            }
        },responed);
        // 权限申请页打开时先不回复，由上面的回调在拿到结果后回复
        return responed.data == null && getBridge().getActivity() != null ? null : responed;
    }

    /**
     * Returns the filled ContactData when permission is held, and null both when the permission
     * screen is started and when there is no activity; buildResult ignores this value and reads
     * responed.data instead.
     */
    private ContactData requestContacts(OnGetContactPermissionListener permissionListener,GetContactsResponse responed) {
        Activity activity = getBridge().getActivity();

        if (activity != null) {
            //6.0以上要实时获取权限，先检查下联系人权限是否已经允许
            int permissionStatusContact = ActivityCompat.checkSelfPermission(activity.getApplicationContext(),
                    Manifest.permission.WRITE_CONTACTS);
            int permissionStatusReadContact = ActivityCompat.checkSelfPermission(activity.getApplicationContext(),
                    Manifest.permission.READ_CONTACTS);
            //如果不允许，则主动去申请联系人权限
            if (permissionStatusContact != PackageManager.PERMISSION_GRANTED &&
                    permissionStatusReadContact != PackageManager.PERMISSION_GRANTED) {
                // The listener's hash code is the lookup key, and the same key goes into the
                // intent extra so the listener registered in MTNB can be matched to this request.
                final String key = String.valueOf(permissionListener.hashCode());
                MTNB.putPermissionListener(key, permissionListener);
                // The permission screen is reached only by this action string, so startActivity
                // throws ActivityNotFoundException unless some activity declares it.
                Intent intent = new Intent("com.meituan.android.mtnb.request_permission");
                intent.putExtra("request_contacts_permission", key);
                activity.startActivity(intent);
            } else {
                //已经允许了，直接返回本地机保存的所有联系人
                ContactData data = new ContactData();
                data.granted = true;
                data.contacts = queryContacts(activity, true);
                responed.data = data;
                return data;
            }
        }

        return null;
    }

    /**
     * Returns null for a null activity or a false isGranted. It returns an empty list for a null
     * cursor or zero rows, and otherwise one item per phone row, so a contact with two numbers
     * yields two items.
     */
    private List<ContactItem> queryContacts(Activity activity, boolean isGranted) {
        if (activity == null || !isGranted) return null;

        String[] projection = { ContactsContract.CommonDataKinds.Phone._ID,ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER };
        // 获取内容解析者
        ContentResolver resolver = activity.getApplicationContext().getContentResolver();
        // 获取内容提供者的地址
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        // 查询通讯录的数据
        Cursor cursor = resolver.query(uri, projection, null, null,null);
        List<ContactItem> contactItems = new ArrayList<ContactItem>();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                // not empty!
                cursor.moveToFirst();
                do {//used to loop through all elements
                    ContactItem cItem = new ContactItem();
                    // Column indexes 0 to 2 follow the projection order: _ID, DISPLAY_NAME,
                    // NUMBER.
                    cItem.id = cursor.getString(0);
                    cItem.name = cursor.getString(1);
                    cItem.phone = cursor.getString(2);
                    contactItems.add(cItem);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return contactItems;
    }

    class ContactItem {
        String id;//ID
        String name;//名称
        String phone;//电话号码
    }

    /**
     * granted lets JS tell a denial (false, contacts null) apart from a granted but empty address
     * book (true, empty list).
     */
    class ContactData {
        List<ContactItem> contacts;//所有联系人实体；
        boolean granted;
    }

    class GetContactsResponse {
        int code;
        String message;
        ContactData data;
    }
}
