/*
 * Shows the user's personal page, switching between a logged-out and a logged-in layout and
 * showing member ID, username and real-name verification status. onCreateView finds the views and
 * registers this fragment as their click listener. onStart re-reads UserManager each time the
 * fragment becomes visible, so returning from the login screen shows the new session. onClick
 * sends taps to the login, traffic-fine or verification screens, or asks before logging out. The
 * static username set in onStart is what the traffic-fine button forwards.
 */
package com.ixdarel.mall.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.LoginFragmentActivity;
import com.ixdarel.mall.activity.MainActivity;
import com.ixdarel.mall.activity.TransportationFragmentActivity;
import com.ixdarel.mall.activity.ViolationFragmentAct;
import com.ixdarel.mall.activity.base.BaseFragment;
import com.ixdarel.mall.data.LoginData;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.utils.LogUtil;
import com.ixdarel.mall.widget.EtDialog;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "MineFragment";
    private View fragment_personal;
    Dialog ab;
    private String member_ID;
    /**
     * Static, so it is shared by every instance and keeps the last username read in onStart until
     * onStart runs again, even after logout.
     */
    public static String username;
    private TextView mUsername,mY_username,my_jifen;
    private LoginData userData;
    private Button login,login_back;
    private ImageView touXiang;
    private LinearLayout myNoLogin,myLogin;
    /**
     * Assigned in onStart; the logout callback in onClick uses it, so onStart must have run before
     * the logout button is tapped.
     */
    private UserManager userManager;
    private View  traffic_violation,view,authentication;

    @Override
    public void onClick(View v) {
        // The update_version view is registered with this listener but matches no case, so taps on
        // it have no effect here.
        switch (v.getId()){
            case R.id.login_back:
                // The confirmation dialog takes its title and button labels from resources; logout
                // happens only in the OK callback.
                final EtDialog dialog = CommonTools.getEtDialog(getActivity(),
                        getActivity().getString(R.string.personal_quit),"确定退出登录吗？",
                        getActivity().getString(R.string.cancel), getActivity().getString(R.string.confirm),
                        false);
                dialog.setOnButtonClickListener(new EtDialog.OnButtonClickListener() {
                    @Override
                    public void onOKButtonClick(EtDialog dialog) {
                        // After logout the host's tab host is switched to the "index" tab; the
                        // cast needs the host activity to be MainActivity or it throws
                        // ClassCastException.
                        userManager.logout();
                        ((MainActivity) getActivity()).getTabHost().setCurrentTabByTag("index");
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelButtonClick(EtDialog dialog) {
                        // Cancel only closes the dialog and leaves the session unchanged.
                        dialog.dismiss();
                    }
                });

                dialog.show();
                break;
            case R.id.personal_login://登录
                Intent intent = new Intent(getActivity(), LoginFragmentActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.my_youhui_lilayout://交通罚款
                Intent intent3 = new Intent(getActivity(), TransportationFragmentActivity.class);
                // Passes the static username, which is null if onStart has not yet read a
                // logged-in user in this process.
                intent3.putExtra("username",username);
                getActivity().startActivity(intent3);
                break;

            case R.id.authentication:
                // Opens the verification screen without extras.
                Intent intent2 = new Intent(getActivity(), ViolationFragmentAct.class);
                getActivity().startActivity(intent2);
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        fragment_personal= inflater.inflate(R.layout.fragment_personal1, container,false);
        login = (Button) fragment_personal.findViewById(R.id.personal_login);//登录
        login_back = (Button) fragment_personal.findViewById(R.id.login_back);//退出登录
        myNoLogin = (LinearLayout) fragment_personal.findViewById(R.id.my_no_login);
        myLogin = (LinearLayout) fragment_personal.findViewById(R.id.mylogin);
        mUsername = (TextView) fragment_personal.findViewById(R.id.my_username);//用户Id
        mY_username = (TextView) fragment_personal.findViewById(R.id.username);//用户名
        touXiang= (ImageView) fragment_personal.findViewById(R.id.my_touxiang);//头像
        //实名制认证
        authentication = fragment_personal.findViewById(R.id.authentication);
        my_jifen = (TextView) fragment_personal.findViewById(R.id.my_jifen);
        view = fragment_personal.findViewById(R.id.update_version);
        //交通罚款
        traffic_violation = fragment_personal.findViewById(R.id.my_youhui_lilayout);
        view.setOnClickListener(this);
        traffic_violation.setOnClickListener(this);
        login.setOnClickListener(this);
        authentication.setOnClickListener(this);
        login_back.setOnClickListener(this);
        return fragment_personal;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetched on every start rather than once in onCreate, so the page reflects the current
        // login state.
        userManager = UserManager.instance(getActivity());
        userData =userManager.getUserData();

        // The Person array signals real-name verification: an empty array means unverified, and
        // any entry means verified.
        LoginData.Person[] persion = userData.getData().getPersion();

        // When unverified, the authentication entry stays visible so the user can start
        // verification; otherwise it is hidden.
        if (persion.length == 0) {
            LogUtil.d(TAG, "此账号未绑定实名制");
            authentication.setVisibility(View.VISIBLE);
            my_jifen.setText("实名认证:未认证");
        } else {
            authentication.setVisibility(View.GONE);
            my_jifen.setText("实名认证:已认证");
        }
        if (userManager.isLogin()) {
            LoginData.Membe[] member = userData.getData().getMember();
            // Only the first member entry is read; indexing [0] throws if the member array is
            // empty.
            member_ID = member[0].getMEMBER_ID();
            username = member[0].getUSERNAME();
            LogUtil.d(TAG,"MEMBER_ID============" + member_ID );
            LogUtil.d(TAG,"MOBILE============" + username);
            //设置值并且显示
            mUsername.setText("用户ID："+member_ID);
            mY_username.setText("用户名："+username);
            //没有登录时的布局隐藏，并显示登录时的布局
            myNoLogin.setVisibility(View.GONE);
            myLogin.setVisibility(View.VISIBLE);
            login_back.setVisibility(View.VISIBLE);
        } else {
            //没有登录时的布局显示，并隐藏供登录时显示的的布局
            myNoLogin.setVisibility(View.VISIBLE);
            myLogin.setVisibility(View.GONE);
            login_back.setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Analytics exceptions are swallowed here and in onPause so they cannot break the
            // lifecycle.
            StatService.onPageStart(getActivity(), TAG);
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            StatService.onPageEnd(getActivity(), TAG);
        } catch (Exception e) {

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
