/*
 * Drives MainActivity's path browser dialog under Robolectric through the fields whose buttons
 * open it. setUp resets the static hidden toggle and fills a temporary folder with two folders, a
 * hidden folder and two files. open fills a field, clicks its button and keeps the newest dialog.
 * The other helpers find views in that dialog by id, and they idle the main looper after each
 * click so queued work runs before the assertions.
 */
package android.ext;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest {
    @Rule
    public TemporaryFolder temporary = new TemporaryFolder();

    private MainActivity activity;
    private File folder;
    private AlertDialog dialog;

    @Before
    public void setUp() throws Exception {
        // The toggle is static and outlives each test, so it is reset before a new activity reads
        // it.
        PathSelector.toggleState = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        folder = temporary.getRoot();
        // Mixed case and a dot name test the order: folders before files, letters compared without
        // case, and .hidden shown only while the toggle is on.
        new File(folder, "b").mkdir();
        new File(folder, "A").mkdir();
        new File(folder, ".hidden").mkdir();
        new File(folder, "c.txt").createNewFile();
        new File(folder, "B.txt").createNewFile();
    }

    /** Puts the path in the field of that type, clicks its browse button and returns the field. */
    private EditTextPath open(int type, String path) {
        // The content view's first child holds one row per field type, each with the field at
        // index 0 and its browse button at index 1.
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        row = (ViewGroup) row.getChildAt(type);
        EditTextPath field = (EditTextPath) row.getChildAt(0);
        field.setText(path);
        row.getChildAt(1).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowLooper.idleMainLooper();
        return field;
    }

    private View view(int id) {
        return dialog.findViewById(id);
    }

    private ListView list() {
        return (ListView) view(0x7f0b0059);
    }

    private String title() {
        return ((TextView) view(0x7f0b0057)).getText().toString();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list().getCount(); i++) {
            names.add(((File) list().getItemAtPosition(i)).getName());
        }
        return names;
    }

    private void clickEntry(String name) {
        // The name must be listed, since indexOf gives -1 otherwise.
        list().performItemClick(null, names().indexOf(name), 0);
        ShadowLooper.idleMainLooper();
    }

    private void click(int id) {
        view(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void clickOk(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void opensOnTheFieldsFolder() {
        // A file path opens its parent with the file selected; c.txt is at index 3 of A, b, B.txt,
        // c.txt.
        open(1, new File(folder, "c.txt").getPath());
        assertEquals(folder.getAbsolutePath(), title());
        assertEquals(List.of("A", "b", "B.txt", "c.txt"), names());
        assertEquals(3, list().getSelectedItemPosition());

        // A path whose last parts don't exist opens the deepest folder that does.
        open(1, new File(folder, "missing/deeper").getPath());
        assertEquals(folder.getAbsolutePath(), title());

        open(1, "");
        assertEquals(new File("").getAbsolutePath(), title());
    }

    @Test
    public void entersGoesUpTogglesHiddenAndShowsUnreadable() {
        open(1, folder.getPath());
        clickEntry("b");
        assertEquals(new File(folder, "b").getAbsolutePath(), title());
        assertEquals(List.of(), names());

        // Going up selects the folder just left, so b is at index 1.
        click(0x7f0b0056);
        assertEquals(folder.getAbsolutePath(), title());
        assertEquals(1, list().getSelectedItemPosition());

        click(0x7f0b0055);
        assertTrue(PathSelector.toggleState);
        // The toggle's icon follows the state: 0x7f02004c while hidden entries show, 0x7f02004b
        // while they don't.
        assertEquals(0x7f02004c, shadowOf(((ImageView) view(0x7f0b0055)).getDrawable()).getCreatedFromResId());
        assertEquals(List.of(".hidden", "A", "b", "B.txt", "c.txt"), names());
        click(0x7f0b0055);
        assertFalse(PathSelector.toggleState);
        assertEquals(0x7f02004b, shadowOf(((ImageView) view(0x7f0b0055)).getDrawable()).getCreatedFromResId());
        assertEquals(List.of("A", "b", "B.txt", "c.txt"), names());

        // After b is deleted while the browser is inside it, pressing the toggle shows the view
        // 0x7f0b0058 and hides the list.
        clickEntry("b");
        new File(folder, "b").delete();
        click(0x7f0b0055);
        assertEquals(View.VISIBLE, view(0x7f0b0058).getVisibility());
        assertEquals(View.GONE, list().getVisibility());
    }

    @Test
    public void picksAPathByType() {
        // Type 0 lists only folders; clicking A and then OK writes A's absolute path into the
        // field.
        EditTextPath folderField = open(0, folder.getPath());
        assertEquals(List.of("A", "b"), names());
        clickEntry("A");
        clickOk(dialog);
        assertEquals(new File(folder, "A").getAbsolutePath(), folderField.getText().toString());

        EditTextPath openField = open(1, folder.getPath());
        // Type 1 has no OK button, so clicking a file fills the field and closes the dialog at
        // once.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        clickEntry("c.txt");
        assertEquals(new File(folder, "c.txt").getAbsolutePath(), openField.getText().toString());
        assertFalse(dialog.isShowing());

        EditTextPath saveField = open(2, folder.getPath() + "/new.txt");
        clickEntry("B.txt");
        assertEquals(new File(folder, "B.txt").getAbsolutePath(), saveField.getText().toString());
        assertFalse(dialog.isShowing());
        open(2, saveField.getText().toString());
        clickOk(dialog);
        assertEquals(folder.getAbsolutePath() + "B.txt", saveField.getText().toString());
    }

    @Test
    public void createsAFolder() {
        open(1, folder.getPath());
        // Each rejected name shows a toast and asks again with the typed text kept. Empty and x/y
        // share one message, while a taken folder name and a taken file name each get their own.
        assertEquals("", askName("", activity.getString(0x7f0702d4)));
        assertEquals("A", askName("A", activity.getString(0x7f0702d2)));
        assertEquals("c.txt", askName("c.txt", activity.getString(0x7f0702d3)));
        assertEquals("x/y", askName("x/y", activity.getString(0x7f0702d4)));
        // An accepted name opens no new question, makes the folder and lists it among the folders.
        assertNull(askName("New", null));
        assertTrue(new File(folder, "New").isDirectory());
        assertEquals(List.of("A", "b", "New", "B.txt", "c.txt"), names());
    }

    /** Clicks the new-folder button and OK with the name; checks the toast and returns what is asked again. */
    private String askName(String name, String toast) {
        click(0x7f0b0054);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        android.widget.EditText input = (android.widget.EditText) shadowOf(question).getView();
        input.setText(name);
        clickOk(question);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(toast, toast == null ? null : ShadowToast.getTextOfLatestToast());
        // If OK opened no new dialog, the latest is still the question, so null means the name was
        // accepted.
        return again == question ? null : ((android.widget.EditText) shadowOf(again).getView()).getText().toString();
    }
}
