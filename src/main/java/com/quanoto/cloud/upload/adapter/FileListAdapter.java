/*
 * Shows files as rows with name, time, type icon, readable size and a checkbox, and tracks which
 * files are checked. Each checkbox change writes the model's selected flag and adds the model to
 * selectData or removes it. When selectData grows to the size of data,
 * UploadFileListActivity.setSelectAll is called; when it empties, setSelectNone is, so the
 * activity's label follows. setData, setSelectAll and setSelectNone rebuild only selectData; they
 * leave the models' flags and the redraw to the caller.
 */
package com.quanoto.cloud.upload.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.enumUtils.FileEnum;
import com.quanoto.cloud.file.bean.BaseFileModel;
import com.quanoto.cloud.upload.activity.UploadFileListActivity;
import com.quanoto.cloud.utils.FileUtils;
import com.quanoto.cloud.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.AudioHolder> {
    private List<BaseFileModel> data;
    /**
     * Holds the same model objects as data, and contains/remove match them through BaseFileModel's
     * equals.
     */
    private List<BaseFileModel> selectData;

    /**
     * Must be an UploadFileListActivity, because the checkbox listener casts it to that class.
     */
    private Context context;

    public FileListAdapter(Context context) {
        this.context = context;
        selectData = new ArrayList<BaseFileModel>();
    }

    public void setData(List<BaseFileModel> data) {
        // A new list starts with an empty selection, while the models keep whatever selected flags
        // they already carry.
        selectData.clear();
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public AudioHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_item_file_multi_select, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);

        return new AudioHolder(view);
    }

    @Override
    public void onBindViewHolder(AudioHolder holder, int position) {
        holder.tvFileName.setText(data.get(position).name);
        // Formatted to the minute with the given pattern.
        holder.tvTime.setText(TimeUtils.timeFormat(data.get(position).time, "yyyy-MM-dd HH:mm"));
        holder.ivFileType.setImageResource(FileEnum.getType(FileUtils.getFileTypeByPath(data.get(position).path),false).imgRec);
        // formatFileSize turns the byte count into a short string in KB, MB or GB units for the
        // app's locale.
        holder.tvFileSize.setText(Formatter.formatFileSize(AppContext.getInstance(), data.get(position).size));
        // setChecked fires the checkbox listener whenever the state changes, so binding also
        // brings selectData in line with the model's stored flag.
        holder.cbFile.setChecked(data.get(position).selected);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class AudioHolder extends RecyclerView.ViewHolder {
        private TextView tvFileName;
        private TextView tvTime;
        private CheckBox cbFile;
        private TextView tvFileSize;
        private ImageView ivFileType;



        public AudioHolder(View itemView) {
            super(itemView);
            tvFileName = (TextView) itemView.findViewById(R.id.tv_file_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            cbFile = (CheckBox) itemView.findViewById(R.id.cb_file_select);
            tvFileSize = (TextView) itemView.findViewById(R.id.tv_file_size);
            ivFileType = (ImageView) itemView.findViewById(R.id.iv_file_type);

            cbFile.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The flag is stored on the model first, so a recycled row shows the right
                    // state when it is bound again.
                    data.get(getAdapterPosition()).selected = isChecked;
                    if (isChecked) {
                        // The contains guard keeps duplicates out, e.g. after setSelectAll has
                        // filled the list and rebinding checks the boxes again. With 3 files and 2
                        // already held, checking the third makes 3 == 3, and the activity switches
                        // to "select none".
                        if (!selectData.contains(data.get(getAdapterPosition()))) {
                            selectData.add(data.get(getAdapterPosition()));
                            if (selectData.size() == data.size()) {
                                ((UploadFileListActivity) context).setSelectAll();
                            }
                        }
                    } else {
                        // Removing a model that is not in the list does nothing; only reaching
                        // exactly zero resets the activity's label.
                        selectData.remove(data.get(getAdapterPosition()));
                        if (selectData.size() == 0) {
                            ((UploadFileListActivity) context).setSelectNone();
                        }
                    }
                }
            });
        }
    }

    /**
     * Empties only the tracked list; model flags and checkboxes are unchanged here.
     */
    public void setSelectNone() {
        selectData.clear();
    }

    /**
     * Refills the list with every model in data order; data must have been set, or the loop has no
     * list to walk.
     */
    public void setSelectAll() {
        selectData.clear();
        for (BaseFileModel file : data) {
            selectData.add(file);
        }
    }
}
