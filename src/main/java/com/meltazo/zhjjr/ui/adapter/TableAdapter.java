/*
 * Turns each element of a mixed list of bean types into one table row for a ListView. getView
 * checks the element's runtime type against a fixed chain of classes, and that match picks one of
 * the table_list_* row layouts. A row view is inflated only when the ListView passes no view to
 * reuse. The matching branch then fills the TextViews name1..name6 (plus name and line1 in the
 * six-column layout) from that bean's getters. Most values pass through StringUtil, while a few
 * are joined with units or capped counts.
 */
package com.meltazo.zhjjr.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.AgencyListedReport;
import com.meltazo.zhjjr.bean.AgencyMenListedReport;
import com.meltazo.zhjjr.bean.AgencyNet;
import com.meltazo.zhjjr.bean.AspectType;
import com.meltazo.zhjjr.bean.BusLine;
import com.meltazo.zhjjr.bean.BusLineInfo;
import com.meltazo.zhjjr.bean.CommunityListedReport;
import com.meltazo.zhjjr.bean.CommunityMarket;
import com.meltazo.zhjjr.bean.DealHouse;
import com.meltazo.zhjjr.bean.DistrictMarket;
import com.meltazo.zhjjr.bean.FloorPlanType;
import com.meltazo.zhjjr.bean.LivelyCommunity;
import com.meltazo.zhjjr.bean.Mating;
import com.meltazo.zhjjr.bean.MatingInfo;
import com.meltazo.zhjjr.bean.NearCommunityMarket;
import com.meltazo.zhjjr.bean.SellHouse;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.List;

/**
 * The row count is the size of the wrapped list, and getView reads elements by position from that
 * same list, so the two stay in step.
 */
public class TableAdapter extends BaseAdapter{
	/**
	 * Used only to get a LayoutInflater when a row has to be inflated.
	 */
	private Context context;
	/**
	 * Holds the caller's list reference as given. The list is raw because its elements may be any
	 * of the bean classes tested in getView.
	 */
	private List list = null;

	/**
	 * The list must not be null, because getCount calls size() on it directly.
	 */
	public TableAdapter(Context context, List list) {
		this.list = list;
		this.context = context;
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position itself, boxed, rather than the bean at that position. Code that calls
	 * getItem gets an Integer back.
	 */
	public Object getItem(int arg0) {
		return arg0;
	}

	/**
	 * The id is the position, so ids are only stable while the list order stays the same.
	 */
	public long getItemId(int arg0) {
		return arg0;

	}

	/**
	 * The first instanceof that matches wins, so a class that extends another listed class must be
	 * tested before it. A recycled convertview is used as is, and its child ids are looked up in
	 * it. This works only if it came from the same layout, so each list is expected to hold one
	 * bean type.
	 */
	public View getView(int position, View convertview, ViewGroup arg2) {
		// Fetched once for the type tests. Some branches cast it again through list.get(position),
		// which returns the same element.
		Object object = list.get(position);
		
		if (object instanceof DistrictMarket) {
			DistrictMarket mDistrictMarket = (DistrictMarket) list.get(position);
			
			// Inflating with a null root means the layout_* attributes on the row's root element
			// are not applied. Reused views skip this step and keep whatever text and visibility
			// the previous row left.
			if(convertview == null){  
	            //获取ListView对应的Item的布局
	            convertview = LayoutInflater.from(context).inflate(R.layout.table_list_6item,null);  
	        }
			//初始化组件
			TextView name = (TextView) convertview.findViewById(R.id.name);
			TextView name1 = (TextView) convertview.findViewById(R.id.name1);
			TextView name2 = (TextView) convertview.findViewById(R.id.name2);
			TextView name3 = (TextView) convertview.findViewById(R.id.name3);
			TextView name4 = (TextView) convertview.findViewById(R.id.name4);
			TextView name5 = (TextView) convertview.findViewById(R.id.name5);
			TextView name6 = (TextView) convertview.findViewById(R.id.name6);
			
			name.setText(StringUtil.isNotNull(mDistrictMarket.getDISTRICT_NAME()));
			name1.setText(StringUtil.isNotNull(mDistrictMarket.getSALESQMPRICE()));
			// The two change rates go through formatUpDownString instead of isNotNull, so they are
			// shown in that formatter's up/down style. The prices and counts are shown as plain
			// text.
			name2.setText(StringUtil.formatUpDownString(mDistrictMarket.getLINKRATE()));
			name3.setText(StringUtil.isNotNull(mDistrictMarket.getSIMILAR_HOUSES_COUNT()));
			name4.setText(StringUtil.isNotNull(mDistrictMarket.getDEAL_SALE_SQM_PRICE()));
			name5.setText(StringUtil.formatUpDownString(mDistrictMarket.getLr_deal_sale_sqm_price()));
			name6.setText(StringUtil.isNotNull(mDistrictMarket.getSALE_DEAL_COUNT()));
			
		} else if (object instanceof CommunityMarket) {
			// Same six-column layout and column order as the district branch. The first column is
			// the community name instead of the district name.
			if(convertview == null){  
	            //获取ListView对应的Item的布局
	            convertview = LayoutInflater.from(context).inflate(R.layout.table_list_6item,null);  
	        }
			//初始化组件
			TextView name = (TextView) convertview.findViewById(R.id.name);
			TextView name1 = (TextView) convertview.findViewById(R.id.name1);
			TextView name2 = (TextView) convertview.findViewById(R.id.name2);
			TextView name3 = (TextView) convertview.findViewById(R.id.name3);
			TextView name4 = (TextView) convertview.findViewById(R.id.name4);
			TextView name5 = (TextView) convertview.findViewById(R.id.name5);
			TextView name6 = (TextView) convertview.findViewById(R.id.name6);
			CommunityMarket mCommunityMarket = (CommunityMarket) list.get(position);

			name.setText(StringUtil.isNotNull(mCommunityMarket.getCOMMUNITY_NAME()));
			name1.setText(StringUtil.isNotNull(mCommunityMarket.getSALESQMPRICE()));
			name2.setText(StringUtil.formatUpDownString(mCommunityMarket.getLINKRATE()));
			name3.setText(StringUtil.isNotNull(mCommunityMarket.getSIMILAR_HOUSES_COUNT()));
			name4.setText(StringUtil.isNotNull(mCommunityMarket.getDEAL_SALE_SQM_PRICE()));
			name5.setText(StringUtil.formatUpDownString(mCommunityMarket.getLr_deal_sale_sqm_price()));
			name6.setText(StringUtil.isNotNull(mCommunityMarket.getSALE_DEAL_COUNT()));

		} else if (object instanceof FloorPlanType) {
			// Five columns: a label, then a listed price and its share, then the deal price and
			// its share.
			if(convertview == null){  
	            //获取ListView对应的Item的布局
	            convertview = LayoutInflater.from(context).inflate(R.layout.table_list_5item,null);  
	        }
			FloorPlanType mFloorPlanType =(FloorPlanType) object;
			//初始化组件
			TextView name = (TextView) convertview.findViewById(R.id.name);
			TextView name1 = (TextView) convertview.findViewById(R.id.name1);
			TextView name2 = (TextView) convertview.findViewById(R.id.name2);
			TextView name3 = (TextView) convertview.findViewById(R.id.name3);
			TextView name4 = (TextView) convertview.findViewById(R.id.name4);

			// The building type takes priority as the label. The floor-plan type is shown only
			// when the building type is null or the empty string.
			if(mFloorPlanType.getBUILDINGTYPE() == null || mFloorPlanType.getBUILDINGTYPE().equals(""))
				name.setText(StringUtil.isNotNull(mFloorPlanType.getFLOORPLANTYPE()));
			else
				name.setText(StringUtil.isNotNull(mFloorPlanType.getBUILDINGTYPE()));
			
			name1.setText(StringUtil.isNotNull(mFloorPlanType.getAVG_PRICE()));
			// A percent sign is appended only when isNotNull does not return the "--" placeholder.
			// For example, a PERCENT of 12.5 shows as "12.5%", while a missing one stays "--".
			name2.setText(StringUtil.isNotNull(mFloorPlanType.getPERCENT()).equals("--")?"--":StringUtil.isNotNull(mFloorPlanType.getPERCENT())+"%");
			name3.setText(StringUtil.isNotNull(mFloorPlanType.getAVG_PRICE_CJ()));
			name4.setText(StringUtil.isNotNull(mFloorPlanType.getPERCENT_CJ()).equals("--")?"--":StringUtil.isNotNull(mFloorPlanType.getPERCENT_CJ())+"%");

		} else if (object instanceof AspectType) {
			if(convertview == null){  
	            //获取ListView对应的Item的布局
	            convertview = LayoutInflater.from(context).inflate(R.layout.table_list_5item,null);  
	        }
			//初始化组件
			TextView name = (TextView) convertview.findViewById(R.id.name);
			TextView name1 = (TextView) convertview.findViewById(R.id.name1);
			TextView name2 = (TextView) convertview.findViewById(R.id.name2);
			TextView name3 = (TextView) convertview.findViewById(R.id.name3);
			TextView name4 = (TextView) convertview.findViewById(R.id.name4);
			
			// Same five-column rule as the floor-plan branch, with the aspect as the label and the
			// same "--" check before adding "%".
			name.setText(StringUtil.isNotNull(((AspectType) object).getASPECT()));
			name1.setText(StringUtil.isNotNull(((AspectType) object).getAVG_PRICE()));
			name2.setText(StringUtil.isNotNull(((AspectType) object).getPERCENT()).equals("--")?"--":StringUtil.isNotNull(((AspectType) object).getPERCENT())+"%");
			name3.setText(StringUtil.isNotNull(((AspectType) object).getAVG_PRICE_CJ()));
			name4.setText(StringUtil.isNotNull(((AspectType) object).getPERCENT_CJ()).equals("--")?"--":StringUtil.isNotNull(((AspectType) object).getPERCENT_CJ())+"%");


		} else if (object instanceof NearCommunityMarket) {
			// This layout has no view with the id name, so only name1..name4 are looked up.
			NearCommunityMarket mNearCommunityMarket = (NearCommunityMarket)object;
			
			if(convertview == null){  
	            //获取ListView对应的Item的布局
	            convertview = LayoutInflater.from(context).inflate(R.layout.table_list_4item,null);  
	        }
			//初始化组件
			TextView name1 = (TextView) convertview.findViewById(R.id.name1);
			TextView name2 = (TextView) convertview.findViewById(R.id.name2);
			TextView name3 = (TextView) convertview.findViewById(R.id.name3);
			TextView name4 = (TextView) convertview.findViewById(R.id.name4);
			
			name1.setText(StringUtil.isNotNull(mNearCommunityMarket.getCommunityname()));
			name2.setText(StringUtil.isNotNull(mNearCommunityMarket.getSalesqmprice()));
			name3.setText(StringUtil.isNotNull(mNearCommunityMarket.getRenttotalprice()));
			// Distance and position are joined into one cell. For example, a distance of 350 and a
			// position of "north" give "350m(north)".
			name4.setText(StringUtil.isNotNull(mNearCommunityMarket.getDistance())+"m("+StringUtil.isNotNull(mNearCommunityMarket.getPosition())+")");

		}else if (object instanceof LivelyCommunity) {
			if(convertview == null){  
	            //获取ListView对应的Item的布局
	            convertview = LayoutInflater.from(context).inflate(R.layout.table_list_4item,null);  
	        }
			//初始化组件
			TextView name1 = (TextView) convertview.findViewById(R.id.name1);
			TextView name2 = (TextView) convertview.findViewById(R.id.name2);
			TextView name3 = (TextView) convertview.findViewById(R.id.name3);
			TextView name4 = (TextView) convertview.findViewById(R.id.name4);
			
			// Four plain columns: the community name, then three counts taken from TEL_CNT,
			// AGENCY_CNT and CNT.
			name1.setText(StringUtil.isNotNull(((LivelyCommunity) object).getCOMMUNITYNAME()));
			name2.setText(StringUtil.isNotNull(((LivelyCommunity) object).getTEL_CNT()));
			name3.setText(StringUtil.isNotNull(((LivelyCommunity) object).getAGENCY_CNT()));
			name4.setText(StringUtil.isNotNull(((LivelyCommunity) object).getCNT()));

		}else if (object instanceof AgencyListedReport) {
			// Uses the three-column layout that the community report branch also uses.
			AgencyListedReport mAgencyListedReport = (AgencyListedReport)object;

			if(convertview == null){  
	            //获取ListView对应的Item的布局
	            convertview = LayoutInflater.from(context).inflate(R.layout.table_list_3item,null);  
	        }
			//初始化组件
			TextView name1 = (TextView) convertview.findViewById(R.id.name1);
			TextView name2 = (TextView) convertview.findViewById(R.id.name2);
			TextView name3 = (TextView) convertview.findViewById(R.id.name3);
			
			name1.setText(StringUtil.isNotNull(mAgencyListedReport.getAGENCYCOMPANY()));
			name2.setText(StringUtil.isNotNull(mAgencyListedReport.getSALE_COUNT()));
			name3.setText(StringUtil.isNotNull(mAgencyListedReport.getRENT_COUNT()));
			// Shown again explicitly because a reused row may come from the community report
			// branch, which hides name3.
			name3.setVisibility(View.VISIBLE);

		} else if (object instanceof AgencyMenListedReport) {
			// Four columns: the contact person, the company name, then the sale and rent counts.
			AgencyMenListedReport mAgencyMenListedReport = (AgencyMenListedReport)object;
			
			if(convertview == null){  
	            //获取ListView对应的Item的布局
	            convertview = LayoutInflater.from(context).inflate(R.layout.table_list_4item,null);  
	        }
			//初始化组件
			TextView name1 = (TextView) convertview.findViewById(R.id.name1);
			TextView name2 = (TextView) convertview.findViewById(R.id.name2);
			TextView name3 = (TextView) convertview.findViewById(R.id.name3);
			TextView name4 = (TextView) convertview.findViewById(R.id.name4);

			name1.setText(StringUtil.isNotNull(mAgencyMenListedReport.getCONTACTPERSON()));
			name2.setText(StringUtil.isNotNull(mAgencyMenListedReport.getAGENT_COMPANY_NAME()));
			name3.setText(StringUtil.isNotNull(mAgencyMenListedReport.getSALE_COUNT()));
			name4.setText(StringUtil.isNotNull(mAgencyMenListedReport.getRENT_COUNT()));
		}
		else if (object instanceof CommunityListedReport) {
			// The first column shows the sale count, not a name. The rows have no label column.
			CommunityListedReport mCommunityListedReport = (CommunityListedReport) object;
			if(convertview == null){  
	            //获取ListView对应的Item的布局
	            convertview = LayoutInflater.from(context).inflate(R.layout.table_list_3item,null);  
	        }
			//初始化组件
			TextView name1 = (TextView) convertview.findViewById(R.id.name1);
			TextView name2 = (TextView) convertview.findViewById(R.id.name2);
			TextView name3 = (TextView) convertview.findViewById(R.id.name3);

			name1.setText(StringUtil.isNotNull(mCommunityListedReport.getSALE_COUNT()));
			name2.setText(StringUtil.isNotNull(mCommunityListedReport.getRENT_COUNT()));
			// Only two values exist for this type, so the third column is removed from the row's
			// layout, not just blanked.
			name3.setVisibility(View.GONE);

		}
		else if (object instanceof AgencyNet) {
			// Uses the same three-column layout as the agency report, with the data source in
			// place of the company name.
			AgencyNet mAgencyNet = (AgencyNet)object;
			
			if(convertview == null){  
	            //获取ListView对应的Item的布局
	            convertview = LayoutInflater.from(context).inflate(R.layout.table_list_3item,null);  
	        }
			//初始化组件
			TextView name1 = (TextView) convertview.findViewById(R.id.name1);
			TextView name2 = (TextView) convertview.findViewById(R.id.name2);
			TextView name3 = (TextView) convertview.findViewById(R.id.name3);

			name1.setText(StringUtil.isNotNull(mAgencyNet.getDATASOURCE()));
			name2.setText(StringUtil.isNotNull(mAgencyNet.getSALE_COUNT()));
			name3.setText(StringUtil.isNotNull(mAgencyNet.getRENT_COUNT()));
			// Shown again for the same reason as in the agency report branch: a recycled row may
			// have name3 hidden.
			name3.setVisibility(View.VISIBLE);

		}else if (object instanceof MatingInfo) {
			// Third column joins distance and position in the same "Nm(position)" form as the
			// nearby-community branch.
			MatingInfo mMatingInfo = (MatingInfo)object;

			if(convertview == null){  
	            //获取ListView对应的Item的布局
	            convertview = LayoutInflater.from(context).inflate(R.layout.table_list_3item,null);  
	        }
			//初始化组件
			TextView name1 = (TextView) convertview.findViewById(R.id.name1);
			TextView name2 = (TextView) convertview.findViewById(R.id.name2);
			TextView name3 = (TextView) convertview.findViewById(R.id.name3);
			
			name1.setText(StringUtil.isNotNull(mMatingInfo.getPT_NAME()));
			name2.setText(StringUtil.isNotNull(mMatingInfo.getMATING_NAME()));
			name3.setText(StringUtil.isNotNull(mMatingInfo.getDISTANCE())+"m("+StringUtil.isNotNull(mMatingInfo.getPosition())+")");
			name3.setVisibility(View.VISIBLE);

		}
		else if (object instanceof DealHouse) {
			// Uses the six-column layout but hides the leading name column and line1, so only
			// name1..name6 stay visible.
			if(convertview == null){  
	            //获取ListView对应的Item的布局
	            convertview = LayoutInflater.from(context).inflate(R.layout.table_list_6item,null);  
	        }
			//初始化组件
			TextView name = (TextView) convertview.findViewById(R.id.name);
			LinearLayout line1 = (LinearLayout) convertview.findViewById(R.id.line1);
			TextView name1 = (TextView) convertview.findViewById(R.id.name1);
			TextView name2 = (TextView) convertview.findViewById(R.id.name2);
			TextView name3 = (TextView) convertview.findViewById(R.id.name3);
			TextView name4 = (TextView) convertview.findViewById(R.id.name4);
			TextView name5 = (TextView) convertview.findViewById(R.id.name5);
			TextView name6 = (TextView) convertview.findViewById(R.id.name6);
			
			DealHouse mDealHouse = (DealHouse)list.get(position);
			// String concatenation turns a null community name into the text "null". The view is
			// hidden on the next lines anyway.
			name.setText(mDealHouse.getCOMMUNITYNAME()+"");
			// The name column and line1 are collapsed (GONE), so the remaining columns take their
			// place.
			name.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
			name1.setText(StringUtil.isNotNull(mDealHouse.getTOTALPRICE()));
			name2.setText(StringUtil.isNotNull(mDealHouse.getSQMPRICE()));
			name3.setText(StringUtil.isNotNull(mDealHouse.getFLOORPLANTYPE_CN()));
			name4.setText(StringUtil.isNotNull(mDealHouse.getBUILDINGSQUARE()));
			name5.setText(StringUtil.isNotNull(mDealHouse.getCURRENTFLOOR()));
			name6.setText(StringUtil.isNotNull(mDealHouse.getSALE_DATE()));
		} else if (object instanceof SellHouse) {
			if(convertview == null){  
	            //获取ListView对应的Item的布局
	            convertview = LayoutInflater.from(context).inflate(R.layout.table_list_6item,null);  
	        }
			//初始化组件
			TextView name = (TextView) convertview.findViewById(R.id.name);
			LinearLayout line1 = (LinearLayout) convertview.findViewById(R.id.line1);
			TextView name1 = (TextView) convertview.findViewById(R.id.name1);
			TextView name2 = (TextView) convertview.findViewById(R.id.name2);
			TextView name3 = (TextView) convertview.findViewById(R.id.name3);
			TextView name4 = (TextView) convertview.findViewById(R.id.name4);
			TextView name5 = (TextView) convertview.findViewById(R.id.name5);
			TextView name6 = (TextView) convertview.findViewById(R.id.name6);

			SellHouse mSellHouse = (SellHouse)list.get(position);
			name.setText(StringUtil.isNotNull(mSellHouse.getCOMMUNITY_NAME()));
			name.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
			
			name1.setText(StringUtil.isNotNull(mSellHouse.getTOTAL_PRICE()));
			name2.setText(StringUtil.isNotNull(mSellHouse.getSQMPRICE()));
			name3.setText(StringUtil.isNotNull(mSellHouse.getFLOORPLANTYPE()));
			name4.setText(StringUtil.isNotNull(mSellHouse.getBUILDINGAREA()));
			// Current and total floor are joined with "/" and followed by "层". For example, 5 and
			// 18 give "5/18层".
			name5.setText(StringUtil.isNotNull(mSellHouse.getCURRENTFLOOR())+"/"+StringUtil.isNotNull(mSellHouse.getTOTALFLOOR())+"层");
			name6.setText(StringUtil.isNotNull(mSellHouse.getCREATE_TIME()));

		} else if (object instanceof BusLine) {
			// The first column is a 1-based rank taken from the row position, not a field of the
			// bean.
			BusLine mBusLine = (BusLine)object;

			if(convertview == null){  
	            //获取ListView对应的Item的布局
	            convertview = LayoutInflater.from(context).inflate(R.layout.table_list_3item,null);  
	        }
			//初始化组件
			TextView name1 = (TextView) convertview.findViewById(R.id.name1);
			TextView name2 = (TextView) convertview.findViewById(R.id.name2);
			TextView name3 = (TextView) convertview.findViewById(R.id.name3);
			
			// Position 0 is shown as "1", so the numbering follows list order.
			name1.setText((position+1)+"");
			name2.setText(StringUtil.isNotNull(mBusLine.getNAME()));
			// The count is banded: zero or negative shows "--", above ten shows "10以上", and
			// anything else is the number itself. For example, 0 gives "--", 7 gives "7", and 15
			// gives "10以上". Every band is a non-null string before it reaches isNotNull.
			name3.setText(StringUtil.isNotNull((mBusLine.getCNT()<=0)?"--":((mBusLine.getCNT()>10)?"10以上":mBusLine.getCNT()+"")));
			
		}else if (object instanceof Mating) {
			Mating mMating = (Mating)object;

			if(convertview == null){  
	            //获取ListView对应的Item的布局
	            convertview = LayoutInflater.from(context).inflate(R.layout.table_list_3item,null);  
	        }
			//初始化组件
			TextView name1 = (TextView) convertview.findViewById(R.id.name1);
			TextView name2 = (TextView) convertview.findViewById(R.id.name2);
			TextView name3 = (TextView) convertview.findViewById(R.id.name3);
			
			// Same 1-based rank as the bus line branch.
			name1.setText((position+1)+"");
			name2.setText(StringUtil.isNotNull(mMating.getPT_NAME()));
			// Same banding as the bus line count, applied to COUNT: 0 or less shows "--", 11 or
			// more shows "10以上", and 1 to 10 shows the number.
			name3.setText(StringUtil.isNotNull((mMating.getCOUNT()<=0)?"--":((mMating.getCOUNT()>10)?"10以上":mMating.getCOUNT()+"")));
			
		}else if (object instanceof BusLineInfo) {
			// The only branch that uses the table_list_3_112item layout.
			BusLineInfo mBusLineInfo = (BusLineInfo)object;
			
			if(convertview == null){  
	            //获取ListView对应的Item的布局
	            convertview = LayoutInflater.from(context).inflate(R.layout.table_list_3_112item,null);  
	        }
			//初始化组件
			TextView name1 = (TextView) convertview.findViewById(R.id.name1);
			TextView name2 = (TextView) convertview.findViewById(R.id.name2);
			TextView name3 = (TextView) convertview.findViewById(R.id.name3);
			
			// These three getters are set directly, without StringUtil, so their values go to
			// setText exactly as returned.
			name1.setText(mBusLineInfo.getNAME());
			name2.setText(mBusLineInfo.getBUS_LINE_NAME());
			name3.setText(mBusLineInfo.getNAMES());
		}
		
		// An element that matches none of the listed classes falls through every branch, and the
		// convertview passed in is returned as it came.
		return convertview;

	}
}
