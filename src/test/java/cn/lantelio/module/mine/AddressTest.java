/*
 * Runs the address book from Mine through add, set-default, edit and delete under Robolectric,
 * against the in-process BackEnd. Each test signs a fresh account in after the reset, and book()
 * reads its stored addresses, so screen actions can be checked against the back end's state. The
 * nested Contacts provider answers the contact picker's queries from an in-memory SQLite database,
 * which the test fills before picking. Activity results and dialogs are driven through
 * Robolectric's shadows, with the main looper idled wherever a click posts work.
 */
package cn.lantelio.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.server.Addresses;
import cn.lantelio.server.BackEnd;
import cn.lantelio.server.State;
import cn.lantelio.testing.App;
import cn.lantelio.testing.StoreScreens;

/**
 * Mine → 地址: the address book — add one with its name and mobile picked from a contact and its area from the
 * region tree, set default, edit, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    /**
     * Set in reset(), so it names the account signed in for the current test.
     */
    private State.Account user;

    @BeforeClass
    public static void backEnd() throws Exception {
        BackEnd.start();
    }

    @Before
    public void reset() {
        BackEnd.reset();
        // Signed in after the reset, so it is not wiped by the reset.
        user = StoreScreens.signIn();
    }

    /**
     * The current user's addresses as the back end stores them; its order is used by index below.
     */
    private List<Addresses.Address> book() {
        return BackEnd.state().domain(Addresses.class).of(user);
    }

    private static void type(EditAddressActivity edit, int id, String text) {
        ((EditText) edit.findViewById(id)).setText(text);
    }

    /** The phone's contacts, as the system's contacts provider answers a picked contact's Uri and the phone rows' query. */
    public static class Contacts extends ContentProvider {
        /**
         * An in-memory database created in onCreate; the test inserts its rows directly through
         * this field.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT)");
            db.execSQL("CREATE TABLE phones (contact_id INTEGER, data1 TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Phone-row queries use the caller's selection; any other Uri is taken as a picked
            // contact, with its last path segment as the _id.
            if (uri.getPath().startsWith("/data/phones")) return db.query("phones", projection, selection, args, null, null, order);
            return db.query("contacts", projection, "_id = ?", new String[] {uri.getLastPathSegment()}, null, null, order);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only reads are needed, so every write is rejected.
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Scrolls and idles first so the row's view holder exists, then idles again after the click so
     * its effects run.
     */
    private static void tapRow(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addSetDefaultEditAndDelete() {
        book();
        MainActivity main = StoreScreens.main();
        StoreScreens.tap(StoreScreens.tab(main, R.id.rbMainMine).getView(), R.id.rlAddress);
        AddressActivity screen = (AddressActivity) App.awaitNext("the address book");
        RecyclerView list = screen.findViewById(R.id.rvAddressList);
        App.waitUntil("the seeded address", () -> App.visibleText(screen).contains("文三路 100 号"), screen);

        // add: the footer row opens the form; the area comes from the region tree
        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        EditAddressActivity add = (EditAddressActivity) App.awaitNext("the new address form");
        add.findViewById(R.id.save_address_button).performClick();
        // With the form empty, saving fails first on the missing name.
        assertEquals("请输入收货人姓名!", ShadowToast.getTextOfLatestToast());
        // The tap is repeated until the dialog shows, since the region tree may still be loading.
        App.waitUntil("the region tree", () -> {
            add.findViewById(R.id.province_relativelayout).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
        }, add);
        // Accepts the dialog's selection; the saved address later shows as 浙江省杭州市西湖区.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // name and mobile picked from the phone's contacts
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Contacts contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        contacts.db.execSQL("INSERT INTO contacts VALUES (7, '李四')");
        // Stored with separators as '139-1234 5678'; the form must show 13912345678 with them
        // removed.
        contacts.db.execSQL("INSERT INTO phones VALUES (7, '139-1234 5678')");
        add.findViewById(R.id.lL_myimage).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK + " " + ContactsContract.Contacts.CONTENT_URI, pick.getAction() + " " + pick.getData());
        // The picker's result is delivered by hand: the contacts Uri with id 7 appended.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(pick.getData(), 7)));
        assertEquals("13912345678", ((EditText) add.findViewById(R.id.mobile_edittext)).getText().toString());
        type(add, R.id.zipcode_edittext, "31000");
        type(add, R.id.address_edittext, "文一路一号");
        add.findViewById(R.id.save_address_button).performClick();
        // A five-digit code such as 31000 is rejected; 310000 passes.
        assertEquals("请输入六位邮政编码!", ShadowToast.getTextOfLatestToast());
        type(add, R.id.zipcode_edittext, "310000");
        // The switch makes the new address the default, so it is index 1 and default, with index 0
        // cleared.
        add.findViewById(R.id.isdefault_switch).performClick();
        add.findViewById(R.id.save_address_button).performClick();
        App.waitUntil("the saved address", () -> App.visibleText(screen).contains("浙江省杭州市西湖区文一路一号"), screen);
        assertEquals(2, book().size());
        assertTrue(book().get(1).isDefault && !book().get(0).isDefault);

        // the first one becomes the default again
        tapRow(list, 0, R.id.check_layout);
        // The check on row 0 moves the default back to the first address.
        App.waitUntil("the default moved", () -> book().get(0).isDefault && !book().get(1).isDefault, screen);

        // edit the new one
        tapRow(list, 1, R.id.edit_layout);
        EditAddressActivity edit = (EditAddressActivity) App.awaitNext("the edit form");
        assertEquals("李四", ((EditText) edit.findViewById(R.id.username_edittext)).getText().toString());
        type(edit, R.id.address_edittext, "文二路二号");
        edit.findViewById(R.id.save_address_button).performClick();
        App.waitUntil("the edited address", () -> App.visibleText(screen).contains("浙江省杭州市西湖区文二路二号"), screen);
        // The postcode entered when adding survives the edit.
        assertEquals("310000", book().get(1).postCode);

        // delete the first (default) one: the other becomes the default; the last one can't go
        tapRow(list, 0, R.id.delete_layout);
        ((android.support.v7.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Two adapter items means one address plus the footer row.
        App.waitUntil("one address left", () -> list.getAdapter().getItemCount() == 2 && !App.visibleText(screen).contains("文三路"), screen);
        assertEquals(1, book().size());
        assertTrue(book().get(0).isDefault);
        tapRow(list, 0, R.id.delete_layout);
        // The last address cannot be deleted: a toast is shown.
        assertEquals("最后一个地址不允许删除!", ShadowToast.getTextOfLatestToast());
    }
}
