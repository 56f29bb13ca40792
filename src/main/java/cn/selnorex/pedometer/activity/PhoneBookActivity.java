/*
 * Contacts are loaded once into allContacts, and filter copies the matching ones into
 * shownContacts, which ContactAdapter lists. A pick lives in each ContactInfo's isSelect flag, and
 * both lists hold the same objects, so a pick survives a new search and the selected count, taken
 * over allContacts, includes hidden rows. sync gathers the picks into selected before binding, so
 * the connection finds them ready. syncReceiver then drives the sync view and releases the
 * binding, and onDestroy both unregisters it and unbinds.
 */
package cn.selnorex.pedometer.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.selnorex.pedometer.bean.ContactInfo;
import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.protocol.OtherFunctionUtil;
import cn.selnorex.pedometer.service.PhoneSyncService;
import cn.selnorex.pedometer.service.SendContactService;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone book: the phone's contacts, filtered by the search text; rows and the select-all row pick
 * contacts, and done binds PhoneSyncService and hands it the picked ones (the whole book goes
 * through SendContactService). Its broadcasts switch the list to the sync state (contacts still
 * queued), then to the success view or a failure text.
 * The SOS button is bound but does nothing: the code does not say what it is for.
 */
public class PhoneBookActivity extends Activity {

    static final String TAG = "PhoneBookActivity";

    ImageView phoneBookBack;
    RelativeLayout rlTittle;
    ImageView ivPhoneSearch;
    ImageView ivPhoneDelete;
    LinearLayout llContentTittle;
    TextView tvSelected;
    ListView phoneListview;
    ImageView ivSelectAll;
    LinearLayout llSelectAll;
    TextView tvDone;
    LinearLayout llBottom;
    EditText etInput;
    RelativeLayout rlSyncBefore;
    ImageView stateIvPic;
    TextView stateTvText;
    ProgressBar stateProgress;
    TextView stateTvState;
    RelativeLayout rlSyncAfter;
    Button btnPhoneSos;

    /**
     * Every contact read from the phone; only loadContacts refills it.
     */
    final ArrayList<ContactInfo> allContacts = new ArrayList<ContactInfo>();
    /**
     * The rows the adapter shows: the contacts of allContacts that match the current search, in
     * the same order.
     */
    final List<ContactInfo> shownContacts = new ArrayList<ContactInfo>();
    ContactAdapter adapter;
    /**
     * Contacts handed to PhoneSyncService; each sync builds it anew before binding, so it is set
     * by the time onServiceConnected reads it.
     */
    ArrayList<ContactInfo> selected;
    /**
     * True while a binding started by sync is held; it lets unbind release it once, even when a
     * result broadcast and onDestroy both call it.
     */
    boolean bound;

    final ServiceConnection connection = new ServiceConnection() {
        // Runs once the service is bound and passes it the picked contacts gathered by sync.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ((PhoneSyncService.MyPhoneBinder) service).setPhoneData(selected);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    final BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.android.avater.update".equals(action)) {
                // The extra counts the contacts still to send, 0 if absent. The bar's max grows to
                // the largest count seen since sync reset it to 0, and progress is max minus left:
                // left 10 gives max 10 and progress 0, then left 7 gives progress 3.
                int left = intent.getIntExtra("progress", 0);
                stateProgress.setMax(Math.max(stateProgress.getMax(), left));
                stateProgress.setProgress(stateProgress.getMax() - left);
                stateTvState.setText(getString(R.string.phone_book_left, left));
            } else if ("com.android.avater.success".equals(action)) {
                // Success swaps the sync state for the done view and drops the binding; failure
                // keeps the sync view but shows the failure text and hides the bar.
                rlSyncBefore.setVisibility(View.GONE);
                rlSyncAfter.setVisibility(View.VISIBLE);
                unbind();
            } else if ("com.android.avater.fail".equals(action)) {
                stateTvText.setText(R.string.phone_book_failed);
                stateProgress.setVisibility(View.GONE);
                stateTvState.setText("");
                unbind();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_book);
        ButterKnife.bind(this);
        adapter = new ContactAdapter();
        phoneListview.setAdapter(adapter);
        // The position indexes shownContacts, not allContacts, so a tap flips the flag of the row
        // as filtered.
        phoneListview.setOnItemClickListener((parent, view, position, id) -> {
            ContactInfo contact = shownContacts.get(position);
            contact.isSelect = !contact.isSelect;
            showSelection();
        });
        // The receiver is registered here and unregistered in onDestroy, so the two stay paired
        // over the activity's life.
        IntentFilter filter = new IntentFilter("com.android.avater.update");
        filter.addAction("com.android.avater.success");
        filter.addAction("com.android.avater.fail");
        registerReceiver(syncReceiver, filter);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            // Without the permission the lists stay empty; showSelection still sets the count to 0
            // and the select-all icon to off.
            showSelection();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is not checked; only a granted first result loads the contacts, and a
        // denial leaves the list empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        }
    }

    void loadContacts() {
        // Clearing first keeps a repeated load from adding the same contacts twice; the empty
        // search then shows them all.
        allContacts.clear();
        allContacts.addAll(OtherFunctionUtil.getInstance().getAllContacts());
        Logger.i(TAG, "contacts: " + allContacts.size());
        filter("");
    }

    void filter(String text) {
        // The key is trimmed and lower-cased, so names match regardless of case and numbers as
        // typed, and null fields are skipped: "  Ann " becomes "ann" and shows a contact named
        // Joanna. An empty key shows everyone.
        String key = text.trim().toLowerCase();
        shownContacts.clear();
        for (ContactInfo contact : allContacts) {
            if (key.isEmpty() || (contact.displayName != null && contact.displayName.toLowerCase().contains(key))
                    || (contact.phoneNumber != null && contact.phoneNumber.contains(key))) {
                shownContacts.add(contact);
            }
        }
        showSelection();
    }

    void showSelection() {
        // The count covers all contacts, so picks hidden by the search still count.
        int count = 0;
        for (ContactInfo contact : allContacts) {
            if (contact.isSelect) count++;
        }
        tvSelected.setText(getString(R.string.phone_book_selected, count));
        ivSelectAll.setImageResource(allShownSelected() ? R.drawable.phone_select_on : R.drawable.phone_select_off);
        adapter.notifyDataSetChanged();
    }

    boolean allShownSelected() {
        for (ContactInfo contact : shownContacts) {
            if (!contact.isSelect) return false;
        }
        // An empty shown list counts as not all selected, so the icon stays off and a select-all
        // tap there changes nothing.
        return !shownContacts.isEmpty();
    }

    /**
     * Dispatches clicks by view id; any id not listed here is ignored.
     */
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.phone_book_back:
                finish();
                break;
            case R.id.iv_phone_search:
                filter(etInput.getText().toString());
                break;
            case R.id.iv_phone_delete:
                etInput.setText("");
                filter("");
                break;
            case R.id.ll_select_all: {
                // Only shown contacts change: if any shown one is unpicked, all shown ones are
                // picked, otherwise all are unpicked, and hidden picks stay as they were.
                boolean select = !allShownSelected();
                for (ContactInfo contact : shownContacts) {
                    contact.isSelect = select;
                }
                showSelection();
                break;
            }
            case R.id.tv_done:
                sync();
                break;
            default:
                break;
        }
    }

    void sync() {
        selected = new ArrayList<ContactInfo>();
        for (ContactInfo contact : allContacts) {
            if (contact.isSelect) selected.add(contact);
        }
        // Picks come from allContacts, so picked contacts hidden by the search are sent too.
        if (selected.isEmpty()) {
            Toast.makeText(this, R.string.phone_book_select_none, Toast.LENGTH_SHORT).show();
            return;
        }
        // A full selection finishes at once, so no sync view is shown and no binding is made.
        if (selected.size() == allContacts.size()) {
            // The whole book goes through SendContactService; BluetoothUtil stops it after the last.
            SendContactService.startService();
            Toast.makeText(this, R.string.phone_book_syncing, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        llContentTittle.setVisibility(View.GONE);
        tvSelected.setVisibility(View.GONE);
        phoneListview.setVisibility(View.GONE);
        llBottom.setVisibility(View.GONE);
        // Resetting the max lets the first update broadcast set it to the number left.
        stateProgress.setMax(0);
        rlSyncBefore.setVisibility(View.VISIBLE);
        // bound records whether binding was started; when it is false, unbind has nothing to
        // release.
        bound = bindService(new Intent(this, PhoneSyncService.class), connection, Context.BIND_AUTO_CREATE);
    }

    void unbind() {
        if (bound) {
            bound = false;
            unbindService(connection);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters, then releases any binding still held if the activity goes before a result
        // arrives.
        unregisterReceiver(syncReceiver);
        unbind();
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    class ContactAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shownContacts.size();
        }

        @Override
        public Object getItem(int position) {
            return shownContacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids change whenever the search changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated only when no recycled view is given; all three fields are set
                // on every call, so a reused row shows no stale contact.
                convertView = getLayoutInflater().inflate(R.layout.phone_book_item, parent, false);
            }
            ContactInfo contact = shownContacts.get(position);
            ((ImageView) convertView.findViewById(R.id.iv_contact_select))
                    .setImageResource(contact.isSelect ? R.drawable.phone_select_on : R.drawable.phone_select_off);
            ((TextView) convertView.findViewById(R.id.tv_contact_name)).setText(contact.displayName);
            ((TextView) convertView.findViewById(R.id.tv_contact_number)).setText(contact.phoneNumber);
            return convertView;
        }
    }
}
