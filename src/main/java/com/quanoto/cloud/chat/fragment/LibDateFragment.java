/*
 * Shows the list of date strings returned by the IM_CHAT_FILE_PERIOD request and opens
 * CloudFileSingleOptionActivity for a tapped date. initLazyView reads the arguments stored by
 * newInstance, posts the request, and the callback fills a LibDateAdapter. The dateList field is
 * shared: the callback sets it and the click handler indexes into it by row position.
 */
package com.quanoto.cloud.chat.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseLazyMainFragment;
import com.quanoto.cloud.chat.adapter.LibDateAdapter;
import com.quanoto.cloud.cloud.bean.RequestBean;
import com.quanoto.cloud.cloud.listener.RecyclerItemClickListener;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.file.activity.CloudFileSingleOptionActivity;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.utils.CommonUtils;
import com.zhy.http.okhttp.bean.ResponseBean;

import java.util.List;

import okhttp3.Call;

public class LibDateFragment extends BaseLazyMainFragment implements RecyclerItemClickListener {
    @Bind(R.id.recy_date)
    RecyclerView recyDate;
    private String familyId;
    private String toUser;
    private List<String> dateList;

    /**
     * The sender argument is stored under the key toUser; either value may be null, and a null
     * familyId makes the request use the user pair instead.
     */
    public static LibDateFragment newInstance(String sender,String familyId) {
        Bundle args = new Bundle();
        args.putString("toUser", sender);
        args.putString("familyId", familyId);
        LibDateFragment fragment = new LibDateFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.chat_lib_date_fragment;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
        recyDate.setLayoutManager(new LinearLayoutManager(_mActivity));
        familyId = getArguments().getString("familyId");
        toUser=getArguments().getString("toUser");
        RequestBean bean = new RequestBean();
        // A non-null familyId alone selects a family query; otherwise the query names the current
        // user as fromUser and the other party as toUser. An empty string still counts as a family
        // id here, since only null is checked.
        if (familyId != null) {
            bean.familyId=familyId;
        }else {
            bean.toUser=toUser;
            bean.fromUser= AppContext.getInstance().getUsername();
        }
        CloudHttpUtils.post(InterfaceMethod.IM_CHAT_FILE_PERIOD, bean, new ResponseCallback<List<String>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CommonUtils.showToast(R.string.common_request_error);
            }

            @Override
            public void onResponse(ResponseBean<List<String>> response, int id) {
                // A fresh adapter is made for each response and is given the same list that
                // itemClickListener later indexes, so adapter positions line up with dateList.
                dateList = response.data;
                LibDateAdapter adapter = new LibDateAdapter();
                adapter.setOnItemClickListener(LibDateFragment.this);
                recyDate.setAdapter(adapter);
                adapter.setDateList(dateList);

            }
        });
    }

    @Override
    public void itemClickListener(View itemView, int position) {
        // The tapped date goes both as the title and as the sixth argument, with null last; the
        // type rows in LibFileTypeFragment instead pass null sixth and a type key last.
        CloudFileSingleOptionActivity.startFromDocLib(_mActivity,dateList.get(position),familyId, AppContext.getInstance().getUsername(),toUser,dateList.get(position),null);
    }
}
