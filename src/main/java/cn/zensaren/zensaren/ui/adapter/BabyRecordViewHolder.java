/*
 * Fills one row of a baby growth record list with a year header, a month-day date, the text and
 * the first image of a BabyRecordBean. Each constructor binds the annotated view fields through
 * ButterKnife. A caller then passes the current bean and the bean before it in the section to
 * initData, and that earlier bean decides whether the year header shows. Clicking the image gives
 * the list of every large image path, with index 0, to the OnItemClickListener.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.coursedetail.BabyRecordBean;
import cn.zensaren.zensaren.model.message.CommentItemBean;
import cn.zensaren.zensaren.view.NoScrollGridView;
import cn.zensaren.zensaren.view.PageShareDialog;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 宝宝成长记录界面
 */
public class BabyRecordViewHolder extends RecyclerView.ViewHolder
{
    /**
     * Values a caller can pass as the from argument of the String constructor.
     */
    public static final String COURSE="course";
    public static final String MY_BABY_WORKS="my_baby_works";
    @InjectView(R.id.tvContent)
    TextView tvContent;
    @InjectView(R.id.iv_item_course_work_single_image)
    ImageView ivSingle;
    @InjectView(R.id.ll_item_course_work_two_image)
    LinearLayout llTwo;
    @InjectView(R.id.iv_item_course_two_image_first)
    ImageView ivFirst;
    @InjectView(R.id.iv_item_course_two_image_second)
    ImageView ivSecond;
    @InjectView(R.id.gv_item_course_image)
    NoScrollGridView gvImage;
    @InjectView(R.id.tvYear)
    TextView tvYear;
    @InjectView(R.id.tvMonth)
    TextView tvMonth;
    private boolean mIsShowBottom=true;
    private String mFrom="";
    private Activity mContext;
    private Resources mRes;
    private CommentItemBean mCommentBean;
    private WorksViewHolderCommentAdapter mAdapter;
    private AlertDialog mAlertDialog;
    private PageShareDialog mShareDialog;
    /**
     * 取消点击事件监听器
     */
    private DialogInterface.OnClickListener mCancelListener=new DialogInterface.OnClickListener()
    {

        @Override
        public void onClick(DialogInterface dialog,int which)
        {
            mAlertDialog.dismiss();
        }
    };
    private int mDeletePosition=-1;
    private int mCId=-1;
    private OnItemClickListener mOnItemClickListener;
    private int mReplyId;
    private int mWorkId;
    /**
     * All three constructors bind the views, so the fields are ready before initData runs.
     */
    public BabyRecordViewHolder(View itemView)
    {
        super(itemView);
        ButterKnife.inject(this,itemView);
    }

    /**
     * Keeps the caller's isShowBottom, replacing the default of true.
     */
    public BabyRecordViewHolder(View itemView,boolean isShowBottom)
    {
        super(itemView);
        ButterKnife.inject(this,itemView);
        mIsShowBottom=isShowBottom;
    }

    /**
     * Keeps the caller's from value, replacing the empty-string default.
     */
    public BabyRecordViewHolder(View itemView,String from)
    {
        super(itemView);
        ButterKnife.inject(this,itemView);
        mFrom=from;
    }

    /**
     * 初始化显示
     */
    public void initData(Activity context,final BabyRecordBean worksBean,BabyRecordBean sectionItemLastBean)
    {
        // The context is kept in mContext, and its Resources in mRes, for the rest of the holder.
        mContext=context;
        mRes=context.getResources();
        // Created is in seconds and the 1000L factor turns it into milliseconds as a long, so
        // 1500000000 becomes 1500000000000.
        Date date=new Date(worksBean.getCreated()*1000L);
        SimpleDateFormat sdf1=new SimpleDateFormat("yyyy年");
        SimpleDateFormat sdf2=new SimpleDateFormat("MM月dd日");
        // With no earlier bean this is the first item, so it always shows its year header.
        if(sectionItemLastBean==null)
        {
            tvYear.setVisibility(View.VISIBLE);
            tvYear.setText(sdf1.format(date));
        }else
        {
            Date dateLast=new Date(sectionItemLastBean.getCreated()*1000L);
            // The year header is shown only where the year changes from the earlier item. Both
            // sides come from getYear, which counts from 1900, so the comparison is still correct.
            if(date.getYear()==dateLast.getYear())
            {
                tvYear.setVisibility(View.GONE);
            }else
            {
                tvYear.setVisibility(View.VISIBLE);
                tvYear.setText(sdf1.format(date));
            }
        }
        tvMonth.setText(sdf2.format(date));
        tvContent.setText(worksBean.getContent());
        final ArrayList<String> urls=new ArrayList<>();
        // Any non-empty image list shows only the single-image view, and the two-image row and the
        // grid are hidden.
        if(worksBean.getImages()!=null&&worksBean.getImages().size()>0)
        {
            ivSingle.setVisibility(View.VISIBLE);
            llTwo.setVisibility(View.GONE);
            gvImage.setVisibility(View.GONE);
            // When the first image's large path is empty, no load is started.
            if(!TextUtils.isEmpty(worksBean.getImages().get(0).getLarge()))
            {
                // A path containing "http" is loaded as a URL. Any other path is treated as a
                // local file and is loaded only when that file exists.
                if(worksBean.getImages().get(0).getLarge().contains("http"))
                {
                    // RGB_565 uses two bytes per pixel, half of what ARGB_8888 needs. Tagging with
                    // the context lets Picasso requests be grouped by that tag.
                    Picasso.with(context)
                            .load(worksBean.getImages().get(0).getLarge())
                            .config(Bitmap.Config.RGB_565)
                            .placeholder(R.drawable.default_image)
                            .tag(context)
                            .into(ivSingle);
                }else
                {
                    File file=new File(worksBean.getImages().get(0).getLarge());
                    if(file.exists())
                    {
                        Picasso.with(context)
                                .load(file)
                                .config(Bitmap.Config.RGB_565)
                                .placeholder(R.drawable.default_image)
                                .tag(context)
                                .into(ivSingle);
                    }
                }
            }
            // Every large path is collected, empty ones too, so the list's indexes match the
            // bean's image list.
            for(int i=0; i<worksBean.getImages().size(); i++)
            {
                urls.add(worksBean.getImages().get(i).getLarge());
            }
            ivSingle.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The listener is read when the click happens, so it can be set before or
                    // after initData, and a click before it is set does nothing.
                    if(mOnItemClickListener!=null)
                    {
                        mOnItemClickListener.onItemClick(urls,0);
                    }
                }
            });
        }

    }

    /**
     * Stores the listener that the image click handler in initData reads.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.mOnItemClickListener=onItemClickListener;
    }

    public interface OnItemClickListener
    {
        void onItemClick(ArrayList<String> urls,int position);
    }
}
