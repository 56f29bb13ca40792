/*
 * onCreate lists the stored reminders at once, then asks the watch for its reminder count.
 * onSuccess chains the replies: a count above zero requests that many reminders, and a finished
 * read copies GlobalVar.remindNotesDatas into the database and lists it again. The database is the
 * only source for the list, and loadReminders refills the same list object the adapter was given,
 * so a notify is enough to redraw.
 */
package cn.selnorex.pedometer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

import cn.selnorex.pedometer.adapter.RemindNotesAdapter;
import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.model.RemindNotesData;
import cn.selnorex.pedometer.protocol.AboutSportSleep.TotalSportSleepCount;
import cn.selnorex.pedometer.protocol.AboutState.RemindSetting;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;
import cn.selnorex.pedometer.service.DBService;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Reminders: the watch's reminders (their count, then all of them, missing indexes asked again)
 * replace the stored ones and are listed with RemindNotesAdapter; without the watch the stored
 * ones are listed. A row's switch turns the reminder on or off; Edit shows the delete buttons, and
 * a delete removes the reminder. Both change the stored reminder and the watch's, and after a
 * delete the watch's reminders are read again (it moves the later ones up).
 */
public class RemindersActivity extends Activity implements IResultCallback {

    static final String TAG = "RemindersActivity";

    ListView lvReminds;
    DBService dbService;
    RemindNotesAdapter remindNotesAdapter;
    /**
     * Given to the adapter in onCreate; it is only cleared and refilled, never replaced, so the
     * adapter keeps seeing the current rows.
     */
    final List<RemindNotesData> remindNotesDatas = new ArrayList<RemindNotesData>();
    boolean delMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminders);
        dbService = new DBService(this);
        lvReminds = (ListView) findViewById(R.id.lv_reminds);
        remindNotesAdapter = new RemindNotesAdapter(this, remindNotesDatas, this::onDelete, this::onToggle, false);
        lvReminds.setAdapter(remindNotesAdapter);
        findViewById(R.id.btn_left).setOnClickListener(v -> finish());
        findViewById(R.id.btn_edit).setOnClickListener(v -> {
            // Each Edit tap flips the delete mode and redraws, so every row shows or hides its
            // delete button.
            delMode = !delMode;
            remindNotesAdapter.setRemindNotesAdapterDelButton(delMode);
            remindNotesAdapter.notifyDataSetChanged();
        });
        loadReminders();
        BluetoothUtil.getInstance().send(new TotalSportSleepCount(this, 1, 0));
    }

    @Override
    public void onSuccess(Leaf leaf) {
        if (leaf instanceof TotalSportSleepCount) {
            // A count of zero empties the shared list, so storing it clears the database too.
            if (GlobalVar.remindCount > 0) {
                BluetoothUtil.getInstance().send(new RemindSetting(this, 2, 0, GlobalVar.remindCount));
            } else {
                GlobalVar.remindNotesDatas.clear();
                storeReminders();
            }
        } else if (leaf.getAction() == 0x70) {
            storeReminders();
        } else if (leaf.getContent().length == 2) {
            BluetoothUtil.getInstance().send(new TotalSportSleepCount(this, 1, 0));
        }
    }

    @Override
    public void onFaild(Leaf leaf) {
        // A failure is only logged; the list keeps showing the stored reminders.
        Logger.i(TAG, "watch: no answer to " + leaf.getCommandCode());
    }

    void storeReminders() {
        // The table is emptied before saving, so the database holds exactly the watch's list
        // rather than a merge of both.
        dbService.deleteRemindNotesTableData();
        for (RemindNotesData data : GlobalVar.remindNotesDatas) {
            dbService.saveRemindNotesData(data);
        }
        loadReminders();
    }

    void loadReminders() {
        remindNotesDatas.clear();
        remindNotesDatas.addAll(dbService.getRemindNotesList());
        Logger.i(TAG, "reminders: " + remindNotesDatas.size());
        remindNotesAdapter.notifyDataSetChanged();
    }

    void onToggle(View view) {
        RemindNotesData data = (RemindNotesData) view.getTag();
        // The row's view carries its reminder as tag; checked stores 1 and unchecked 0, and the
        // local save comes before the change is sent.
        data.remind_set_ok = ((ToggleButton) view).isChecked() ? 1 : 0;
        dbService.saveRemindNotesData(data);
        BluetoothUtil.getInstance().send(new RemindSetting(this, data));
    }

    void onDelete(View view) {
        RemindNotesData data = (RemindNotesData) view.getTag();
        // The row is removed and the list refreshed before the watch is told, so the screen does
        // not wait for the watch.
        dbService.deleteRemindNoteByID(data.remind_id);
        loadReminders();
        BluetoothUtil.getInstance().send(new RemindSetting(this, data.remind_id));
    }
}
