package cn.selnorex.pedometer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

import cn.selnorex.pedometer.adapter.RemindNotesAdapter;
import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.model.RemindNotesData;
import cn.selnorex.pedometer.service.DBService;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Reminders: the stored reminders listed with RemindNotesAdapter. A row's switch turns the
 * reminder on or off; Edit shows the delete buttons, and a delete removes the reminder. Both
 * change the stored reminder.
 */
public class RemindersActivity extends Activity {

    static final String TAG = "RemindersActivity";

    ListView lvReminds;
    DBService dbService;
    RemindNotesAdapter remindNotesAdapter;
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
            delMode = !delMode;
            remindNotesAdapter.setRemindNotesAdapterDelButton(delMode);
            remindNotesAdapter.notifyDataSetChanged();
        });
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
        data.remind_set_ok = ((ToggleButton) view).isChecked() ? 1 : 0;
        dbService.saveRemindNotesData(data);
    }

    void onDelete(View view) {
        RemindNotesData data = (RemindNotesData) view.getTag();
        dbService.deleteRemindNoteByID(data.remind_id);
        loadReminders();
    }
}
