/*
 * A list row for a movie that also serves as a section separator. A Film whose id is "SEPARATOR"
 * shows only the week label at title height. Any other film shows its poster, title, details,
 * next-screening text, today's schedules and rating at item height. The poster starts as a shared
 * default bitmap in both layers of a TransitionDrawable and fades to the downloaded bitmap. Rows
 * are reused, so both branches set visibility and layout params explicitly, and the tag holding
 * the bound film lets a late image callback for a recycled row be ignored.
 */
package com.pritalia.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.Html;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.datas.Datas;
import com.pritalia.datas.bean.Film;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.common.genericlistadapter.generic.GenericListElementView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @brief View to display all informations about a movie. Used into the
 *        movie list.
 */
public class FilmItemView extends FrameLayout implements GenericListElementView<Film>
{
    /**
     * Built from the default resource on the first construction and shared by every row.
     */
    private static BitmapDrawable _defaultPic = null;
    /**
     * A 24-hour hour:minute pattern shared by all rows, so a time prints as, for example, 20:45.
     */
    private static SimpleDateFormat _schedulesFormat = new SimpleDateFormat("HH:mm");

    private TransitionDrawable _crossfader;
    private final RatingWidget _rater;

    private ImageView _visual;
    private final TextView _title;
    private final TextView _descri;
    private final TextView _next;
    private final TextView _schedule;


    public FilmItemView(Context ctx)
    {
        super(ctx);

        inflate(ctx, R.layout.film_item, this);

        // Getting views
        _visual = (ImageView) findViewById(R.id.visualImageView);
        _title = (TextView) findViewById(R.id.titleTextView);
        _descri = (TextView) findViewById(R.id.descriptionTextView);
        _next = (TextView) findViewById(R.id.nextTextView);
        _schedule = (TextView) findViewById(R.id.scheduleTextView);
        _rater = (RatingWidget) findViewById(R.id.ratingWidget);

        if (_defaultPic == null)
            _defaultPic = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(
                    getResources(), R.drawable.film_default));
    }

    @Override
    public void bind(final Film bean, int position, int selectedPosition)
    {
        // Set first so that the image callback below compares against the film that is bound now.
        setTag(bean);

        // Separator rows hide the picture and the details block and use the shorter title height.
        if (bean.getFilmId().equals("SEPARATOR"))
        {
            findViewById(R.id.WeekOutTextView).setVisibility(View.VISIBLE);
            findViewById(R.id.visualImageView).setVisibility(View.GONE);
            findViewById(R.id.linearlayout).setVisibility(View.GONE);
            
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.film_list_title_height));
            setLayoutParams(lp);
        }
        else
        {
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, 
                    getResources().getDimensionPixelSize(R.dimen.film_list_item_height));
            setLayoutParams(lp);

            findViewById(R.id.WeekOutTextView).setVisibility(View.GONE);
            findViewById(R.id.visualImageView).setVisibility(View.VISIBLE);
            findViewById(R.id.linearlayout).setVisibility(View.VISIBLE);

            // Init transition drawable
            BitmapDrawable[] drawables = { _defaultPic, _defaultPic };

            // Both layers start as the default picture. Layer 1 is replaced later and
            // startTransition fades from layer 0 to it. Ids 0 and 1 let findDrawableByLayerId and
            // setDrawableByLayerId address the layers.
            _crossfader = new TransitionDrawable(drawables);
            _crossfader.setId(0, 0);
            _crossfader.setId(1, 1);
            _visual.setImageDrawable(_crossfader);

            // Image
            Datas.getInstance().loadImage(getContext(), bean.getVisual(),
                    new DataCallback<Bitmap>()
                    {
                        public void dataLoaded(final Bitmap data)
                        {
                            if (getTag().equals(bean))
                            {
                                // The new bitmap takes the bounds of the layer it replaces, so it
                                // draws in the same rectangle.
                                Rect bounds = _crossfader.findDrawableByLayerId(1).getBounds();

                                BitmapDrawable bmpd = new BitmapDrawable(getResources(), data);
                                bmpd.setBounds(bounds);
                                _crossfader.setDrawableByLayerId(1, bmpd);
                                // An 80 ms fade from the default picture to the poster.
                                _crossfader.startTransition(80);
                            }
                        }
                    });

            // Title
            _title.setText(Html.fromHtml(bean.getTitle()));

            // Description
            _descri.setText(bean.getCategory() + " - " + bean.getDirector() + "\n"
                    + bean.getVersion());

            // Next event
            _next.setText(bean.getNextScheduleTxt(getContext()));

            // Schedules
            String schedules = "";

            List<Date> sche = bean.getTodaySchedules();
            // Times are joined with " | " only between entries, for example 14:00 | 17:30 | 20:45.
            // An empty list leaves the text empty.
            for (int i = 0; i < sche.size(); i++)
            {
                schedules += _schedulesFormat.format(sche.get(i));

                if (i < sche.size() - 1)
                    schedules += " | ";
            }

            _schedule.setText(schedules);

            // Rating bar
            _rater.setNote(bean.getNoteVote());
        }
    }
}
