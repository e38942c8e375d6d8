package cn.lantelio.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

/** J26: Mine → 地址: the address book — add one with its area picked from the region tree, set default, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    private State.Account user;

    @BeforeClass
    public static void backEnd() throws Exception {
        BackEnd.start();
    }

    @Before
    public void reset() {
        BackEnd.reset();
        user = StoreScreens.signIn();
    }

    private List<Addresses.Address> book() {
        return BackEnd.state().domain(Addresses.class).of(user);
    }

    private static void type(EditAddressActivity edit, int id, String text) {
        ((EditText) edit.findViewById(id)).setText(text);
    }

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
        assertEquals("请输入收货人姓名!", ShadowToast.getTextOfLatestToast());
        App.waitUntil("the region tree", () -> {
            add.findViewById(R.id.province_relativelayout).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
        }, add);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(add, R.id.username_edittext, "李四");
        type(add, R.id.mobile_edittext, "13912345678");
        type(add, R.id.zipcode_edittext, "31000");
        type(add, R.id.address_edittext, "文一路一号");
        add.findViewById(R.id.save_address_button).performClick();
        assertEquals("请输入六位邮政编码!", ShadowToast.getTextOfLatestToast());
        type(add, R.id.zipcode_edittext, "310000");
        add.findViewById(R.id.isdefault_switch).performClick();
        add.findViewById(R.id.save_address_button).performClick();
        App.waitUntil("the saved address", () -> App.visibleText(screen).contains("浙江省杭州市西湖区文一路一号"), screen);
        assertEquals(2, book().size());
        assertTrue(book().get(1).isDefault && !book().get(0).isDefault);

        // the first one becomes the default again
        tapRow(list, 0, R.id.check_layout);
        App.waitUntil("the default moved", () -> book().get(0).isDefault && !book().get(1).isDefault, screen);

        // edit the new one
        tapRow(list, 1, R.id.edit_layout);
        EditAddressActivity edit = (EditAddressActivity) App.awaitNext("the edit form");
        assertEquals("李四", ((EditText) edit.findViewById(R.id.username_edittext)).getText().toString());
        type(edit, R.id.address_edittext, "文二路二号");
        edit.findViewById(R.id.save_address_button).performClick();
        App.waitUntil("the edited address", () -> App.visibleText(screen).contains("浙江省杭州市西湖区文二路二号"), screen);
        assertEquals("310000", book().get(1).postCode);

        // delete the first (default) one: the other becomes the default; the last one can't go
        tapRow(list, 0, R.id.delete_layout);
        ((android.support.v7.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        App.waitUntil("one address left", () -> list.getAdapter().getItemCount() == 2 && !App.visibleText(screen).contains("文三路"), screen);
        assertEquals(1, book().size());
        assertTrue(book().get(0).isDefault);
        tapRow(list, 0, R.id.delete_layout);
        assertEquals("最后一个地址不允许删除!", ShadowToast.getTextOfLatestToast());
    }
}
