/*
 * Shows the mini-app entries from MiniAppsData as an icon grid and acts on taps. onCreate builds
 * the entry list once, plus a parallel array of MiniApps constants, so a grid position maps to its
 * enum constant even when approval is filtered out. Knowledge and approval taps start activities
 * with a web address extra. Table and task taps ask MiniAppControllerFragment to hide this desktop
 * and show the matching child.
 */
package com.selvobex.xietong.app.miniApplication.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.miniApplication.bnApproval.ui.BNApprovalActivity;
import com.selvobex.xietong.app.miniApplication.crm.ui.CRMActivity;
import com.selvobex.xietong.app.miniApplication.model.MiniAppsData;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.view.BNWebviewActivity;

import java.util.List;

public class MiniAppDesktopFragment extends Fragment {

    /**
     * Set from getActivity in onCreate; the adapter and the started intents use it.
     */
    private Context mContext;

    private MiniAppControllerFragment miniAppControllerFragment;

    private FragmentManager mFragmentsManager;
    private FragmentTransaction mTransaction;


    private GridView gv_miniApp;

    private List<MiniAppsData.MiniAppEntity> miniAppEntityList;

    /**
     * Same length and order as miniAppEntityList; entry i is the enum constant whose name equals
     * entry i's name.
     */
    MiniAppsData.MiniApps[] miniAppsResArray;


    /**
     * Table and task taps need the controller; the no-arg constructor leaves it to be found from
     * the parent fragment.
     */
    @SuppressLint("ValidFragment")
    public MiniAppDesktopFragment(MiniAppControllerFragment miniAppControllerFragment) {
        this.miniAppControllerFragment = miniAppControllerFragment;
    }

    public MiniAppDesktopFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before onCreateView, since the adapter is built from this context.
        mContext = getActivity();
        // Built once per fragment creation, so a change in the approval condition shows only after
        // the fragment is re-created.
        initMiniAppData();
        mFragmentsManager = getFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new grid and adapter are made for every view creation, unlike the controller, which
        // caches its root view.
        View view = inflater.inflate(R.layout.fragment_mini_app_desktop, container, false);
        initView(view);
        initListener();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        LogD.output("MiniApp onStart() DesktopFragment");
    }


    private void initView(View view) {
        gv_miniApp = (GridView) view.findViewById(R.id.gv_miniApp);
        GridViewAdapter gridViewAdapter = new GridViewAdapter(mContext);
        gv_miniApp.setAdapter(gridViewAdapter);
    }


    private void initListener() {
        gv_miniApp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes miniAppsResArray, which lines up with the adapter's
                // list.
                switchPage(position);
            }

            private void switchPage(int position) {
                // Example: with approval hidden, positions 0, 1 and 2 map to knowledge, table and
                // task, so a tap on position 2 opens the task list.
                switch (miniAppsResArray[position]) {
                    case KNOWLEDGE_STORE:
                        // Opens BNWebviewActivity with the knowledge address rather than switching
                        // to the controller's web view child.
                        toZskFragment();
                        break;
                    case TRIBE_TABLE:
                        toTableFragment();
                        break;
                    case APPROVAL:
                        // Approval opens its own activity with a web address, not a child
                        // fragment.
                        toApprovalActivity();
                        break;
                    case TASK:
                        toTaskByTribeList();

                        break;
                    default:
                        break;
                }
            }

            private void toTaskByTribeList() {
                // Without a controller, from either the constructor or the parent fragment, the
                // tap does nothing.
                MiniAppControllerFragment controller = getController();
                if (controller != null) {
                    // The desktop is passed as the old code so the controller hides it while
                    // showing the task list; no bundle is sent.
                    controller.switchFragment(MiniAppControllerFragment.CODE_MINI_APP_DESKTOP_FRAGMENT, MiniAppControllerFragment.CODE_TASK_MINI_APP_FRAGMENT, null);
                }
            }

            private void toTableFragment() {
                MiniAppControllerFragment controller = getController();
                if (controller != null) {
                    // Same pattern as the task tap, targeting the table child at index 3.
                    controller.switchFragment(MiniAppControllerFragment.CODE_MINI_APP_DESKTOP_FRAGMENT, MiniAppControllerFragment.CODE_TABLE_MINI_APP_FRAGMENT, null);
                }
            }

            private void toCrmFragment() {
                Intent intent = ActivityActionHelper.getIntent(mContext, CRMActivity.class);
                startActivity(intent);
            }

            private void toZskFragment() {
                String urlZSK = "http://workmobile.vendor.example/mobile/wiki";
                Intent intent = ActivityActionHelper.getIntent(mContext, BNWebviewActivity.class);
                // Sent under the INTENT_WEB_URL key, the same key the controller reads from its
                // bundle for the web view child.
                intent.putExtra("INTENT_WEB_URL", urlZSK);
                startActivity(intent);
            }

            private void ToBNwebsite() {
                String urlBNwebsite = "http://m.product.example";
                Intent intent = ActivityActionHelper.getIntent(mContext, BNWebviewActivity.class);
                intent.putExtra("INTENT_WEB_URL", urlBNwebsite);
                startActivity(intent);
            }

            private void toApprovalActivity() {
                String urlApproval = "http://workmobile.vendor.example/mobile/home";
                Intent intent = ActivityActionHelper.getIntent(mContext, BNApprovalActivity.class);
                intent.putExtra("INTENT_WEB_URL", urlApproval);
                startActivity(intent);
            }
        });
    }

    private void ToTipWillComing() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("敬请期待！");

        dialogBuilder.create();
        dialogBuilder.show();
    }

    private MiniAppControllerFragment getController() {
        // Looks up the parent only while no controller is held, then keeps it; a parent of another
        // type leaves it null.
        if (miniAppControllerFragment == null && getParentFragment() instanceof MiniAppControllerFragment) {
            miniAppControllerFragment = (MiniAppControllerFragment) getParentFragment();
        }
        return miniAppControllerFragment;
    }

    private void initMiniAppData() {
        miniAppEntityList = MiniAppsData.getMiniAppEntitieList();
        // grid positions follow the filtered entity list, not the full enum
        miniAppsResArray = new MiniAppsData.MiniApps[miniAppEntityList.size()];
        for (int i = 0; i < miniAppEntityList.size(); i++) {
            for (MiniAppsData.MiniApps miniApp : MiniAppsData.MiniApps.values()) {
                // The entry names come from the enum itself and the four names differ, so each
                // slot gets exactly one constant.
                if (miniApp.getAppName().equals(miniAppEntityList.get(i).getMiniAppName())) {
                    miniAppsResArray[i] = miniApp;
                }
            }
        }
    }


    private class GridViewAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        public GridViewAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads the list built in onCreate, so the grid shows one cell per entry.
            return miniAppEntityList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null here, and 0 for the id, because the click handler works from the
            // position alone.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled cell reuses the holder stored in its tag, avoiding repeated findViewById
            // calls.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_miniapp_desktop_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.iv_miniAppIcon = (ImageView) convertView.findViewById(R.id.iv_miniAppIcon);
                viewHolder.tv_miniAppText = (TextView) convertView.findViewById(R.id.tv_miniAppText);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            MiniAppsData.MiniAppEntity miniAppEntity = miniAppEntityList.get(position);

            // Icon and text are reset on every bind, since a recycled cell still shows the
            // previous entry's values.
            viewHolder.iv_miniAppIcon.setImageResource(miniAppEntity.getMiniAppIconRes());
            viewHolder.tv_miniAppText.setText(miniAppEntity.getMiniAppName());

            return convertView;
        }

        private class ViewHolder {
            ImageView iv_miniAppIcon;
            TextView tv_miniAppText;
        }
    }
}
