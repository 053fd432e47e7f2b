/*
 * Turns a list of ComponentItem rows into views, picking a layout and a view-holder class by each
 * item's numeric widget code. getView first drops rows whose JSON trigger hides them for the day.
 * It then inflates the layout from getLayoutResID when the recycled view has no tag, and hands the
 * view to decideShowComponentItem, which chooses a setCPData method by the same code. Each
 * setCPData method keeps its holder in the view's tag, so a holder is built once per inflated view
 * and rebound on every later getView; where a code needs them, it copies the shared catalogItem,
 * fragmentName or small-video listener into the holder. Holders that implement IEvent are
 * collected in events until clearEvent destroys them, and getItemViewType and getViewTypeCount
 * delegate to TypeX so that recycled views match the holder each row expects.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torvarex.project.qinghai.adpater.Component33Holder;
import com.torvarex.project.shanshipin.listadpter.Component29Holder;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.JingHuaItem;
import com.fenralia.app.model.news.kt.TypeX;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.NewsListItemBaseAdaptor;
import com.fenralia.app.newsmodule.adaptor.jinghua.JingHuaItemViewHolder;
import com.fenralia.app.newsmodule.interfaces.OnSmallVideoPlayListner;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on the base adaptor for getItem, mContext and the catalogItem field, which many of the
 * setCPData methods copy into their holders before binding.
 */
public class ComponentListItemStyleAdaptor extends NewsListItemBaseAdaptor<ComponentItem> {

    /**
     * Each holder returned by decideShowComponentItem that implements IEvent is appended here on
     * every bind. A holder whose view is rebound several times therefore appears once per bind,
     * until clearEvent destroys every entry and empties the list.
     */
    public List<IEvent> events = new ArrayList<>();
    /**
     * Copied into the holder's otherData field on each bind for codes 99991, 99993, 999912 and
     * 999911; it stays null until a caller assigns it.
     */
    public String fragmentName;
    /**
     * Passed only to the holder for code 999913, and read at bind time, so a listener set later
     * reaches that holder only on its next bind.
     */
    OnSmallVideoPlayListner mOnSmallVideoPlayListner;
    public ComponentListItemStyleAdaptor() {
        super();
    }

    public ComponentListItemStyleAdaptor(Context ctx) {
        super(ctx);
    }

    /**
     * Stores the catalog after the base constructor has run, so holders that receive catalogItem
     * see this value from their first bind.
     */
    public ComponentListItemStyleAdaptor(Context ctx, CatalogItem catalogItem) {

        super(ctx);
        this.catalogItem = catalogItem;
    }

    public void setOnSmallVideoPlayListner(OnSmallVideoPlayListner onSmallVideoPlayListner) {
        mOnSmallVideoPlayListner = onSmallVideoPlayListner;
    }

    /**
     * The hidden-row check runs before any view reuse, so a trigger-2 row neither consumes nor
     * alters the recycled convertView it was offered.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //trigger 为 2 的组件仅在当日首次时显示
        ComponentItem item = getItem(position);
        // A missing or malformed origin object must not stop the row from rendering: any exception
        // here is printed and the normal inflate-and-bind path runs. A null item also lands in the
        // catch, because reading orginDataObject on it throws, and it then reaches the null check
        // below.
        try {
            if (item.orginDataObject != null) {
                // Defaults to 1, a value that never hides the row, both when other_field is absent
                // and when it has no trigger key; for example other_field {"trigger":2} yields 2,
                // while {} yields 1.
                int trigger = 1;
                if (item.orginDataObject.optJSONObject("other_field") != null) {
                    trigger = item.orginDataObject.optJSONObject("other_field").optInt("trigger", 1);
                }

                // A trigger of 2 marks a component that is shown only on the first visit of the
                // day; when isTodayFirst is false an empty, hidden (GONE) view without a holder is
                // returned for the row.
                if (trigger == 2 && !AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.isTodayFirst) {
                    // The placeholder carries no tag, so if the list later offers it back as
                    // convertView, the tag check below inflates a real layout instead of reusing
                    // it.
                    View empty = new View(mContext);
                    empty.setVisibility(View.GONE);
                    return empty;
                }
            }
        } catch (Exception exx) {
            exx.printStackTrace();
        }

        // A view is reused only when it already carries a holder in its tag; a fresh or tagless
        // view is inflated from the layout for the item's widget code. Reuse assumes the recycled
        // view has the same item view type, because the setCPData methods cast the tag to their
        // own holder class; a mismatch throws ClassCastException, which decideShowComponentItem
        // catches and records.
        if (convertView == null || convertView.getTag() == null) {

            // A null item yields no view at all instead of an inflated layout.
            if (getItem(position) == null) return null;

            int layoutResID = getLayoutResID(getItem(position).getWidget());
            // Inflating with a null root drops the layout_ attributes of the layout's root
            // element, so the row is sized by the list's default layout params.
            convertView = LayoutInflater.from(mContext).inflate(layoutResID, null);
        }
        // Logs every row at error level, including the item's toString, on each getView call.
        Log.e("组件+数据：", convertView + "////" + getItem(position).toString());
        // Binding runs for reused views as well as new ones, so a recycled view shows the item at
        // this position rather than the one it was inflated for.
        decideShowComponentItem(parent, convertView, getItem(position));
        return convertView;
    }

    /**
     * Dispatches by widget code to the matching setCPData method, each of which returns the holder
     * it bound. An unknown code falls to default and binds nothing, which leaves the inflated none
     * layout without a tag, so that view is inflated again whenever it is offered for reuse.
     */
    public void decideShowComponentItem(ViewGroup viewGroup, View convertView, ComponentItem componentItem) {
        Log.e("APPTAG", "ComponentListItemStyleAdaptor-decideShowComponentItem-type:" + componentItem.getWidget() + "-title:" + componentItem.getTitle());
        Log.i(getClass().getSimpleName(), "decideShowComponentItem  componentItem.getWidget()==>" + componentItem.getWidget());

        try {
            RecyclerView.ViewHolder holder = null;
            // 按组件类型码选择对应的 holder 绑定数据
            switch (componentItem.getWidget()) {
                // Codes 99991 to 99993 and 999912 are the only ones whose methods also receive the
                // parent ViewGroup.
                case 99991:
                    holder = setCPData1(viewGroup, convertView, componentItem);
                    break;

                case 99992:
                    holder = setCPData2(viewGroup, convertView, componentItem);
                    break;

                case 99993:
                // 999912 binds the same holder class as 99993 and also inflates
                // list_component_content, so a recycled view of either code carries a holder the
                // other can rebind.
                case 999912:
                    holder = setCPData3_12(viewGroup, convertView, componentItem);
                    break;

                case 99994:
                    holder = setCPData4(convertView, componentItem);
                    break;

                case 99995:
                    holder = setCPData5(convertView, componentItem);
                    break;

                case 99996:
                // 999965 uses the same holder as 99996 and the same list_component_content layout.
                case 999965:
                    holder = setCPData6(convertView, componentItem);
                    break;

                case 99997:
                    holder = setCPData7(convertView, componentItem);
                    break;

                case 99998:
                    holder = setCPData8(convertView, componentItem);
                    break;

                case 99999:
                    holder = setCPData9(convertView, componentItem);
                    break;

                case 998080:
                    holder = setCPData8080(convertView, componentItem);
                    break;

                // 999939 inflates list_component_content, the layout used by codes 99991 to 99993,
                // but binds a different holder class; whether a view recycled from one can be
                // handed to the other is decided by TypeX's view-type mapping.
                case 999939:
                    holder = setCPData39(convertView, componentItem);
                    break;

                case 999942:
                    holder = setCPData42(convertView, componentItem);
                    break;

                case 999949:
                    holder = setCPData49(convertView, componentItem);
                    break;

                case 999980:
                    holder = setCPData80(convertView, componentItem);
                    break;

                case 999910:
                    holder = setCPData10(convertView, componentItem);
                    break;

                case 999911:
                    holder = setCPData11(convertView, componentItem);
                    break;

                case 999913:
                    holder = setCPData13(convertView, componentItem);
                    break;

                case 999916:
                    holder = setCPData16(convertView, componentItem);
                    break;

                case 999917:
                    holder = setCPData17(convertView, componentItem);
                    break;

                case 999919:
                    holder = setCPData19(convertView, componentItem);
                    break;
                case 999920:
                    holder = setCPData20(convertView, componentItem);
                    break;
                case 999921:
                    holder = setCPData21(convertView, componentItem);
                    break;
                case 999922:
                    holder = setCPData22(convertView, componentItem);
                    break;
                case 999923:
                    holder = setCPData23(convertView, componentItem);
                    break;
                case 999924:
                    holder = setCPData24(convertView, componentItem);
                    break;
                case 999925:
                    holder = setCPData25(convertView, componentItem);
                    break;

                // 999927 also inflates list_component_content, with its own holder class.
                case 999927:
                    holder = setCPData27(convertView, componentItem);
                    break;
                case 999928:
                    holder = setCPData28(convertView, componentItem);
                    break;
                // Both codes inflate component_type29 and bind the same holder, so a view inflated
                // for one carries a holder the other can rebind.
                case 999929:
                case 999933:
                    holder = setCPData29_33(convertView, componentItem);
                    break;
                case 999930:
                    holder = setCPData30(convertView, componentItem);
                    break;
                case 999931:
                    holder = setCPData31(convertView, componentItem);
                    break;
                case 999932:
                    holder = setCPData32(convertView, componentItem);
                    break;
                case 999934:
                    holder = setCPData34(convertView, componentItem);
                    break;
                case 999935:
                    holder = setCPData35(convertView, componentItem);
                    break;
                case 999936:
                    holder = setCPData36(convertView, componentItem);
                    break;

                case 999962:
                    holder = setCPData62(convertView, componentItem);
                    break;
                case 999963:
                    holder = setCPData63(convertView, componentItem);
                    break;

                // Each of the three seven-digit codes maps to its own layout in getLayoutResID.
                case 9999108:
                    holder = setCPData108(convertView, componentItem);
                    break;
                case 9999109:
                    holder = setCPData109(convertView, componentItem);
                    break;
                case 9999110:
                    holder = setCPData110(convertView, componentItem);
                    break;

                // No holder is built for an unrecognised code, so holder stays null, the
                // instanceof check below is false and nothing is recorded in events.
                default:
                    break;
            }

            // Only holders that implement IEvent are tracked. Because a reused view returns the
            // same holder on each bind, that holder is appended again every time.
            if (holder instanceof IEvent) {
                events.add((IEvent) holder);
            }
        } catch (Exception ex) {
            // Any failure while binding, including the cast of a recycled view's tag, is written
            // to the crash file instead of propagating out of getView, which leaves the view
            // partly or wholly unbound.
            FileUtil.saveCrashInfo2FileDaemon(ex);
        }
    }

    /**
     * Does not touch events; clearEvent must be called separately to release tracked holders.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }

    /**
     * Calls destroy on every tracked holder and then empties the list, so a later call does not
     * destroy the same entries again; a holder that was added more than once receives destroy once
     * per entry.
     */
    public void clearEvent() {

        for (IEvent pl : events) {
            pl.destroy();
        }
        events.clear();
    }

    /**
     * For 999949 on component_type49: the holder is taken from the view tag, created and tagged on
     * first use, and then rebound with the item, the pattern every setCPData method follows.
     */
    private RecyclerView.ViewHolder setCPData49(View convertView, ComponentItem componentItem) {
        Component49Holder holder = (Component49Holder) convertView.getTag();
        if (holder == null) {
            holder = new Component49Holder(convertView);
            convertView.setTag(holder);
        }
        holder.setViewHolderData(componentItem);
        return holder;
    }

    /**
     * For 999962; the catalog is handed over before the data, so it is in place when
     * setViewHolderData runs.
     */
    private RecyclerView.ViewHolder setCPData62(View convertView, ComponentItem componentItem) {
        Component62Holder holder = (Component62Holder) convertView.getTag();
        if (holder == null) {
            holder = new Component62Holder(convertView);
            convertView.setTag(holder);
        }
        holder.setCatalogItem(catalogItem);
        holder.setViewHolderData(componentItem);
        return holder;
    }

    /**
     * For 999963, with the same catalog-then-data order as the 999962 holder.
     */
    private RecyclerView.ViewHolder setCPData63(View convertView, ComponentItem componentItem) {
        Component63Holder holder = (Component63Holder) convertView.getTag();
        if (holder == null) {
            holder = new Component63Holder(convertView);
            convertView.setTag(holder);
        }
        holder.setCatalogItem(catalogItem);
        holder.setViewHolderData(componentItem);
        return holder;
    }
    /**
     * For 998080 on component_type8080, with the catalog set through a setter before binding.
     */
    private RecyclerView.ViewHolder setCPData8080(View convertView, ComponentItem componentItem) {
        Component8080Holder holder = (Component8080Holder) convertView.getTag();
        if (holder == null) {
            holder = new Component8080Holder(convertView);
            convertView.setTag(holder);
        }
        holder.setCatalogItem(catalogItem);
        holder.setViewHolderData(componentItem);
        return holder;
    }
    /**
     * For 999980 on component_type80; this holder gets only the item, with no catalog or fragment
     * name.
     */
    private RecyclerView.ViewHolder setCPData80(View convertView, ComponentItem componentItem) {
        Component80Holder holder = (Component80Holder) convertView.getTag();
        if (holder == null) {
            holder = new Component80Holder(convertView);
            convertView.setTag(holder);
        }
        holder.setViewHolderData(componentItem);
        return holder;
    }


    /**
     * For 9999108 on component_type108; the holder gets the item only.
     */
    private RecyclerView.ViewHolder setCPData108(View convertView, ComponentItem componentItem) {
        Component108Holder holder = (Component108Holder) convertView.getTag();
        if (holder == null) {
            holder = new Component108Holder(convertView);
            convertView.setTag(holder);
        }
        holder.setViewHolderData(componentItem);
        return holder;
    }

    /**
     * For 9999109 on component_type109; the holder gets the item only.
     */
    private RecyclerView.ViewHolder setCPData109(View convertView, ComponentItem componentItem) {
        Component109Holder holder = (Component109Holder) convertView.getTag();
        if (holder == null) {
            holder = new Component109Holder(convertView);
            convertView.setTag(holder);
        }
        holder.setViewHolderData(componentItem);
        return holder;
    }

    /**
     * For 9999110 on component_type110; the holder gets the item only.
     */
    private RecyclerView.ViewHolder setCPData110(View convertView, ComponentItem componentItem) {
        Component110Holder holder = (Component110Holder) convertView.getTag();
        if (holder == null) {
            holder = new Component110Holder(convertView);
            convertView.setTag(holder);
        }
        holder.setViewHolderData(componentItem);
        return holder;
    }

    /**
     * For 999939. The view it tags comes from list_component_content, which other codes also
     * inflate, so the tag cast depends on the list returning only views of the same item view
     * type.
     */
    private RecyclerView.ViewHolder setCPData39(View convertView, ComponentItem componentItem) {

        Component39Holder holder = (Component39Holder) convertView.getTag();
        if (holder == null) {
            holder = new Component39Holder(convertView);
            convertView.setTag(holder);
        }
        holder.setViewHolderData(componentItem);

        return holder;
    }

    /**
     * For 999936 on component_type36; the holder gets the item only.
     */
    private RecyclerView.ViewHolder setCPData36(View convertView, ComponentItem componentItem) {

        Component36Holder holder = (Component36Holder) convertView.getTag();
        if (holder == null) {
            holder = new Component36Holder(convertView);
            convertView.setTag(holder);
        }
        holder.setViewHolderData(componentItem);

        return holder;
    }


    /**
     * Uses the imported Component33Holder and its bindViewHolder method, and returns nothing, so a
     * holder bound here is never added to events.
     */
    private void setCPType33Data(View convertView, ComponentItem componentItem) {
        Component33Holder holder = (Component33Holder) convertView.getTag();
        if (holder == null) {
            holder = new Component33Holder(convertView);
            convertView.setTag(holder);
        }
        holder.bindViewHolder(componentItem);
    }


    /**
     * For 999925 on component_type25; the holder gets the item only.
     */
    private RecyclerView.ViewHolder setCPData25(View convertView, ComponentItem componentItem) {
        Component25Holder holder = (Component25Holder) convertView.getTag();
        if (holder == null) {
            holder = new Component25Holder(convertView);
            convertView.setTag(holder);
        }

        holder.setViewHolderData(componentItem);

        return holder;
    }

    /**
     * For 999942; the catalog is written straight into the holder's public field before binding.
     */
    private RecyclerView.ViewHolder setCPData42(View convertView, ComponentItem componentItem) {
        Component42Holder holder = (Component42Holder) convertView.getTag();
        if (holder == null) {
            holder = new Component42Holder(convertView);
            convertView.setTag(holder);
        }

        holder.catalogItem = catalogItem;
        holder.setViewHolderData(componentItem);

        return holder;
    }

    /**
     * For 999927, whose layout is list_component_content; the holder gets the item only.
     */
    private RecyclerView.ViewHolder setCPData27(View convertView, ComponentItem componentItem) {
        Component27Holder hodler = (Component27Holder) convertView.getTag();
        if (hodler == null) {
            hodler = new Component27Holder(convertView);
            convertView.setTag(hodler);
        }

        hodler.setViewHolderData(componentItem);

        return hodler;
    }

    /**
     * For 999928 on component_type28; the holder gets the item only.
     */
    private RecyclerView.ViewHolder setCPData28(View convertView, ComponentItem componentItem) {
        Component28Holder holder = (Component28Holder) convertView.getTag();
        if (holder == null) {
            holder = new Component28Holder(convertView);
            convertView.setTag(holder);
        }

        holder.setViewHolderData(componentItem);

        return holder;
    }

    /**
     * Serves both 999929 and 999933 with the imported Component29Holder on component_type29, so
     * one recycled view can be rebound for either code.
     */
    private RecyclerView.ViewHolder setCPData29_33(View convertView, ComponentItem componentItem) {
        Component29Holder holder = (Component29Holder) convertView.getTag();
        if (holder == null) {
            holder = new Component29Holder(convertView);
            convertView.setTag(holder);
        }
        holder.setViewHolderData(componentItem);

        return holder;
    }

    /**
     * For 999930 on component_type30; the holder gets the item only.
     */
    private RecyclerView.ViewHolder setCPData30(View convertView, ComponentItem componentItem) {
        Component30Holder holder = (Component30Holder) convertView.getTag();
        if (holder == null) {
            holder = new Component30Holder(convertView);
            convertView.setTag(holder);
        }
        holder.setViewHolderData(componentItem);
        return holder;
    }

    /**
     * For 999931 on component_type31; the holder gets the item only.
     */
    private RecyclerView.ViewHolder setCPData31(View convertView, ComponentItem componentItem) {
        Component31Holder holder = (Component31Holder) convertView.getTag();
        if (holder == null) {
            holder = new Component31Holder(convertView);
            convertView.setTag(holder);
        }
        holder.setViewHolderData(componentItem);
        return holder;
    }

    /**
     * For 999932; the catalog goes in through setCatalogItemV2 rather than the setCatalogItem used
     * by other holders, and before the data.
     */
    private RecyclerView.ViewHolder setCPData32(View convertView, ComponentItem componentItem) {
        Component32Holder holder = (Component32Holder) convertView.getTag();
        if (holder == null) {
            holder = new Component32Holder(convertView);
            convertView.setTag(holder);
        }

        holder.setCatalogItemV2(catalogItem);
        holder.setViewHolderData(componentItem);

        return holder;
    }

    /**
     * For 999934 on component_type34; the holder gets the item only.
     */
    private RecyclerView.ViewHolder setCPData34(View convertView, ComponentItem componentItem) {
        Component34Holder holder = (Component34Holder) convertView.getTag();
        if (holder == null) {
            holder = new Component34Holder(convertView);
            convertView.setTag(holder);
        }
        holder.setViewHolderData(componentItem);
        return holder;
    }

    /**
     * For 999935 on component_type35; the holder gets the item only.
     */
    private RecyclerView.ViewHolder setCPData35(View convertView, ComponentItem componentItem) {

        Component35Holder holder = (Component35Holder) convertView.getTag();
        if (holder == null) {
            holder = new Component35Holder(convertView);
            convertView.setTag(holder);
        }
        holder.setViewHolderData(componentItem);

        return holder;
    }

    /**
     * For 999920 on component_type20x with the X holder variant; the catalog is set before the
     * data.
     */
    private RecyclerView.ViewHolder setCPData20(View convertView, ComponentItem componentItem) {
        Component20HolderX holder20 = (Component20HolderX) convertView.getTag();
        if (holder20 == null) {
            holder20 = new Component20HolderX(convertView);
            convertView.setTag(holder20);
        }
        holder20.catalogItem = catalogItem;
        holder20.setViewHolderData(componentItem);

        return holder20;
    }

    /**
     * Public, unlike most setters here. The holder is built with a second constructor argument of
     * true, which is fixed for the holder's lifetime because it is passed only on creation.
     */
    public RecyclerView.ViewHolder setCPData19(View convertView, ComponentItem componentItem) {
        Component19Holder hodler = (Component19Holder) convertView.getTag();
        if (hodler == null) {
            hodler = new Component19Holder(convertView, true);
            convertView.setTag(hodler);
        }

        hodler.setViewHolderData(componentItem);
        return hodler;
    }

    /**
     * For 999916 on component_type16; the catalog field is assigned before binding.
     */
    private RecyclerView.ViewHolder setCPData16(View convertView, ComponentItem componentItem) {
        Component16Holder holder = (Component16Holder) convertView.getTag();
        if (holder == null) {
            holder = new Component16Holder(convertView);
            convertView.setTag(holder);
        }

        holder.catalogItem = catalogItem;
        holder.setViewHolderData(componentItem);

        return holder;
    }

    /**
     * For 999921 on component_type21 and public; the holder gets the item only.
     */
    public RecyclerView.ViewHolder setCPData21(View convertView, ComponentItem componentItem) {
        Component21Holder holder = (Component21Holder) convertView.getTag();
        if (holder == null) {
            holder = new Component21Holder(convertView);
            convertView.setTag(holder);
        }

        holder.setViewHolderData(componentItem);

        return holder;
    }

    /**
     * For 999922 on component_type22; the catalog goes through the setter before the data.
     */
    public RecyclerView.ViewHolder setCPData22(View convertView, ComponentItem componentItem) {
        Component22Holder holder = (Component22Holder) convertView.getTag();
        if (holder == null) {
            holder = new Component22Holder(convertView);
            convertView.setTag(holder);
        }
        holder.setCatalogItem(catalogItem);
        holder.setViewHolderData(componentItem);
        return holder;
    }

    /**
     * For 999924 on component_type24; the holder gets the item only.
     */
    private RecyclerView.ViewHolder setCPData24(View convertView, ComponentItem componentItem) {

        Component24Holder holder = (Component24Holder) convertView.getTag();
        if (holder == null) {
            holder = new Component24Holder(convertView);
            convertView.setTag(holder);
        }

        holder.setViewHolderData(componentItem);
        return holder;
    }

    /**
     * For 999923 on component_type23 and public; the holder gets the item only.
     */
    public RecyclerView.ViewHolder setCPData23(View convertView, ComponentItem componentItem) {

        Component23Holder holder = (Component23Holder) convertView.getTag();
        if (holder == null) {
            holder = new Component23Holder(convertView);
            convertView.setTag(holder);
        }

        holder.setViewHolderData(componentItem);
        return holder;
    }

    /**
     * For 999917 on component_type17; the catalog field is assigned before binding.
     */
    private RecyclerView.ViewHolder setCPData17(View convertView, ComponentItem componentItem) {

        Component17Holder holder = (Component17Holder) convertView.getTag();
        if (holder == null) {
            holder = new Component17Holder(convertView);
            convertView.setTag(holder);
        }
        holder.catalogItem = catalogItem;
        holder.setViewHolderData(componentItem);
        return holder;
    }

    /**
     * For 999913. The small-video listener is set after the data, so it replaces the previous
     * listener on every bind, and is set to null when none has been registered.
     */
    private RecyclerView.ViewHolder setCPData13(View convertView, ComponentItem componentItem) {
        Component13Holder holder = (Component13Holder) convertView.getTag();
        if (holder == null) {
            holder = new Component13Holder(convertView);
            convertView.setTag(holder);
        }
        holder.catalogItem = catalogItem;
        holder.setViewHolderData(componentItem);
        holder.setOnSmallVideoPlayListner(mOnSmallVideoPlayListner);
        return holder;
    }

    /**
     * For 999910 on component_type10; the catalog field is assigned before binding.
     */
    private RecyclerView.ViewHolder setCPData10(View convertView, ComponentItem componentItem) {
        Component10Holder holder = (Component10Holder) convertView.getTag();
        if (holder == null) {
            holder = new Component10Holder(convertView);
            convertView.setTag(holder);
        }
        holder.catalogItem = catalogItem;
        holder.setViewHolderData(componentItem);
        return holder;
    }


    /**
     * For 99999 on component_type9x with the X holder variant; the catalog field is assigned
     * first.
     */
    private RecyclerView.ViewHolder setCPData9(View convertView, ComponentItem componentItem) {
        Component9HolderX holder = (Component9HolderX) convertView.getTag();
        if (holder == null) {
            holder = new Component9HolderX(convertView);
            convertView.setTag(holder);
        }
        holder.catalogItem = catalogItem;
        holder.setViewHolderData(componentItem);
        return holder;
    }


    /**
     * Builds a fresh JingHuaItem on every call and binds it with mContext. The essence item gets a
     * new empty CatalogItem when catalogItem is null, while the holder's own field receives
     * catalogItem as it is, possibly null.
     */
    protected void showCatalogEssenceGridComponent(View convertView, ComponentItem componentItem) {
        JingHuaItemViewHolder holder = (JingHuaItemViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new JingHuaItemViewHolder(convertView);
            convertView.setTag(holder);
        }

        JingHuaItem jinghua = new JingHuaItem();
        jinghua.catalogItem = catalogItem != null ? catalogItem : new CatalogItem();
        holder.catalogItem = catalogItem;

        holder.setItemJingHuaData(jinghua, mContext);
    }

    /**
     * For 99995 on component_type5; the holder gets the item only.
     */
    protected RecyclerView.ViewHolder setCPData5(View convertView, ComponentItem componentItem) {
        Component5Holder holder = (Component5Holder) convertView.getTag();
        if (holder == null) {
            holder = new Component5Holder(convertView);
            convertView.setTag(holder);
        }
        holder.setViewHolderData(componentItem);
        return holder;
    }

    /**
     * For 99991 on list_component_content; fragmentName goes into otherData before the data is
     * bound.
     */
    protected RecyclerView.ViewHolder setCPData1(ViewGroup viewGroup, View convertView, ComponentItem componentItem) {
        Component1Holder holder = (Component1Holder) convertView.getTag();
        if (holder == null) {
            holder = new Component1Holder(convertView);
            convertView.setTag(holder);
        }
        holder.otherData = fragmentName;
        holder.setViewHolderData(componentItem);

        return holder;
    }

    /**
     * For 999911 on component_type11, with the same fragmentName hand-off as code 99991.
     */
    protected RecyclerView.ViewHolder setCPData11(View convertView, ComponentItem componentItem) {

        Component11Holder holder = (Component11Holder) convertView.getTag();
        if (holder == null) {
            holder = new Component11Holder(convertView);
            convertView.setTag(holder);
        }
        holder.otherData = fragmentName;
        holder.setViewHolderData(componentItem);

        return holder;
    }

    /**
     * For 99992, also inflated from list_component_content; the catalog is set before binding.
     */
    protected RecyclerView.ViewHolder setCPData2(ViewGroup viewGroup, View convertView, ComponentItem componentItem) {
        Component2Holder holder = (Component2Holder) convertView.getTag();
        if (holder == null) {
            holder = new Component2Holder(convertView);
            convertView.setTag(holder);
        }
        holder.catalogItem = catalogItem;
        holder.setViewHolderData(componentItem);

        return holder;
    }

    /**
     * Serves 99993 and 999912, both on list_component_content, and passes fragmentName as
     * setCPData1 does.
     */
    protected RecyclerView.ViewHolder setCPData3_12(ViewGroup viewGroup, View convertView, ComponentItem componentItem) {
        Component3Holder holder = (Component3Holder) convertView.getTag();
        if (holder == null) {
            holder = new Component3Holder(convertView);
            convertView.setTag(holder);
        }
        holder.otherData = fragmentName;
        holder.setViewHolderData(componentItem);
        return holder;
    }


    /**
     * Serves 99996 and 999965, both on list_component_content; the catalog field is assigned
     * before binding.
     */
    protected RecyclerView.ViewHolder setCPData6(View converView, ComponentItem componentItem) {
        Component6Holder holder = (Component6Holder) converView.getTag();
        if (holder == null) {

            holder = new Component6Holder(converView);
            converView.setTag(holder);
        }
        holder.catalogItem = catalogItem;
        holder.setViewHolderData(componentItem);

        return holder;
    }

    /**
     * For 99994 on component_type4; the catalog field is assigned before binding.
     */
    protected RecyclerView.ViewHolder setCPData4(View convertView, ComponentItem componentItem) {
        Component4Holder holder = (Component4Holder) convertView.getTag();
        if (holder == null) {

            holder = new Component4Holder(convertView);
            convertView.setTag(holder);
        }
        holder.catalogItem = catalogItem;
        holder.setViewHolderData(componentItem);

        return holder;
    }

    /**
     * For 99997 on component_type7x with the X holder variant; the catalog field is assigned
     * first.
     */
    protected RecyclerView.ViewHolder setCPData7(View converView, ComponentItem componentItem) {
        Component7HolderX holder = (Component7HolderX) converView.getTag();
        if (holder == null) {
            holder = new Component7HolderX(converView);
            converView.setTag(holder);
        }
        holder.catalogItem = catalogItem;
        holder.setViewHolderData(componentItem);

        return holder;
    }

    /**
     * For 99998 on component_type8; the catalog field is assigned before binding.
     */
    protected RecyclerView.ViewHolder setCPData8(View converView, ComponentItem componentItem) {
        Component8Holder holder = (Component8Holder) converView.getTag();
        if (holder == null) {
            holder = new Component8Holder(converView);
            converView.setTag(holder);
        }
        holder.catalogItem = catalogItem;
        holder.setViewHolderData(componentItem);

        return holder;
    }

    /**
     * Binds a ChooseTableComponentHolder with the catalog and creates it on first use as the
     * setCPData methods do, but returns no holder, so it never reaches events.
     */
    protected void showTableChooseNavigateComponent(View convertView, ComponentItem componentItem) {
        ChooseTableComponentHolder holder = (ChooseTableComponentHolder) convertView.getTag();
        if (holder == null) {
            holder = new ChooseTableComponentHolder(convertView);
            convertView.setTag(holder);
        }
        holder.catalogItem = catalogItem;
        holder.setViewHolderData(componentItem);
    }


    /**
     * The list allocates its recycled-view pools by this count, so every value from
     * getItemViewType must fall between 0 and this count minus one; both are taken from TypeX,
     * which must keep them in step.
     */
    @Override
    public int getViewTypeCount() {
        return TypeX.INSTANCE.getComponentSize();
    }

    /**
     * Maps the widget code to a view type so that the list hands back only recycled views of the
     * same type, which is what lets the tag casts in the setCPData methods succeed. A null item at
     * this position throws here.
     */
    @Override
    public int getItemViewType(int position) {
        return TypeX.INSTANCE.getListItemViewType(getItem(position).getWidget());
    }


    /**
     * Maps a widget code to its layout. Eight codes share list_component_content (99991, 99992,
     * 99993, 99996, 999939, 999965, 999912 and 999927), and 999929 and 999933 share
     * component_type29.
     */
    public int getLayoutResID(int type) {
        switch (type) {
            case 99991:
            case 99992:
            case 99993:
                return R.layout.list_component_content;
            case 99994:
                return R.layout.component_type4;
            case 99995:
                return R.layout.component_type5;
            case 99996:
                return R.layout.list_component_content;
            case 99997:
                return R.layout.component_type7x;
            case 99998:
                return R.layout.component_type8;
            case 99999:
                return R.layout.component_type9x;

            case 998080:
                return R.layout.component_type8080;
            case 999939:
                return R.layout.list_component_content;
            case 999942:
                return R.layout.component_type42;
            case 999949:
                return R.layout.component_type49;
            case 999965:
                return R.layout.list_component_content;
            case 999980:
                return R.layout.component_type80;

            case 999910:
                return R.layout.component_type10;
            case 999911:
                return R.layout.component_type11;
            case 999912:
                return R.layout.list_component_content;
            case 999913:
                return R.layout.component_type13;

            case 999916:
                return R.layout.component_type16;
            case 999917:
                return R.layout.component_type17;

            case 999919:
                return R.layout.component_type19;
            case 999920:
                return R.layout.component_type20x;
            case 999921:
                return R.layout.component_type21;
            case 999922:
                return R.layout.component_type22;
            case 999923:
                return R.layout.component_type23;
            case 999924:
                return R.layout.component_type24;
            case 999925:
                return R.layout.component_type25;

            case 999927:
                return R.layout.list_component_content;
            case 999928:
                return R.layout.component_type28;
            case 999929:
            case 999933:
                return R.layout.component_type29;
            case 999930:
                return R.layout.component_type30;
            case 999931:
                return R.layout.component_type31;
            case 999932:
                return R.layout.component_type32;
            case 999934:
                return R.layout.component_type34;
            case 999935:
                return R.layout.component_type35;
            case 999936:
                return R.layout.component_type36;

            case 999962:
                return R.layout.component_type62;
            case 999963:
                return R.layout.component_type63;

            case 9999108:
                return R.layout.component_type108;
            case 9999109:
                return R.layout.component_type109;
            case 9999110:
                return R.layout.component_type110;
            // An unknown code logs and falls back to the none layout; decideShowComponentItem
            // binds nothing to it, so the view stays tagless.
            default:
                Log.e("newsTypeXXXXXX", "wowowowo");

                return R.layout.aappfactory_itemliststyle_component_none;
        }
    }


}
