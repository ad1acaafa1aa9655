/*
 * Shows one "eight gate" shop and lets the user join it or leave it. It runs in one of two modes,
 * chosen by whether the session user has already joined. A joined user gets the shops listed for
 * their garden and factory ids. Otherwise the shop comes from the "shop" intent extra or from a
 * detail request. Each server step is a numbered async task: a call picks the work in
 * onAsyncTaskCall, and onAsyncTaskSuccess chains the next task. After a join or exit, the member
 * is synced again, the result is written into the session, and the activity finishes.
 */
package net.melsavo.company.modules.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.android.lib.entity.Paging;
import net.melsavo.android.lib.ui.YohooTaskResult;
import net.melsavo.android.lib.utils.StringUtils;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.modules.member.Member;
import net.melsavo.company.modules.member.service.GardenMemberService;
import net.melsavo.company.modules.member.service.GardenMemberServiceImpl;
import net.melsavo.company.modules.member.service.MemberApiClient;
import net.melsavo.company.modules.shop.service.GardenShopService;
import net.melsavo.company.modules.shop.service.GardenShopServiceImpl;
import net.melsavo.company.modules.shop.model.GardenShop;
import net.melsavo.company.widgets.ConfirmDialog;

public class JoinEightGateActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_eight_door);

        ButterKnife.bind(this);

        // Hidden until showShop runs, so nothing is drawn before there is shop data.
        containerLayout.setVisibility(View.GONE);
        shopService = new GardenShopServiceImpl();
        memberService = new GardenMemberServiceImpl();

        gardenShops = new ArrayList<>();

        // The joined flag is read only once, here. It decides both the loading path and the
        // join/exit icon, and it is not updated later because a join or an exit ends with
        // finish().
        joined = getSession().getCurrentUser().isJoinFactory();
        if (joined) {
            // The garden and factory ids keep their "" defaults when the session user has no
            // factory or garden.
            if (getSession().getCurrentUser().getFactory() != null) {
                factoryId = getSession().getCurrentUser().getFactory().getId();
            }

            if (getSession().getCurrentUser().getGarden() != null) {
                gardenId = getSession().getCurrentUser().getGarden().getId();
            }
            startAsyncTask(taskJoinedShops);
        } else {
            gardenShop = (GardenShop) getIntent().getSerializableExtra("shop");
            if (gardenShop == null) {
                // With no shop passed in, the shop is fetched. showShop then runs in the success
                // handler for taskShopDetail.
                startAsyncTask(taskShopDetail);
            } else {
                showShop(gardenShop);
                setTitle(gardenShop.getName());
                startAsyncTask(taskUserList, gardenShop.getId());
            }
        }
        // The title is set after the mode is chosen. On the fetch path gardenShop is still null
        // here, so the fallback title stays up even after the shop loads.
        if (getSession().getCurrentUser().isJoinFactory()) {
            setTitle("您所在的8号门");
        } else {
            if (gardenShop != null) {
                setTitle(gardenShop.getName());
            } else {
                setTitle("8号门");
            }
        }
    }

    /**
     * Stores the shop in the field because taskJoin and the join toast both read gardenShop later.
     * It then fills the labels and the optional image strip, sets up the button, and requests the
     * user list for this shop id.
     */
    private void showShop(GardenShop gardenShop) {
        containerLayout.setVisibility(View.VISIBLE);
        this.gardenShop = gardenShop;

        nameLabel.setText(gardenShop.getName());
        addressLabel.setText("地址：" + gardenShop.getAddress());
        // Hours are shown only when both the begin and end strings are non-empty; if either is
        // missing, the fallback text is shown.
        if (!StringUtils.isEmpty(gardenShop.getHoursBegin()) && !StringUtils.isEmpty(gardenShop.getHoursEnd())) {
            timeLabel.setText("营业时间：" + gardenShop.getHoursBegin() + "-" + gardenShop.getHoursEnd());
        } else {
            timeLabel.setText("暂无营业时间");
        }
        descLabel.setText(gardenShop.getSummary());

        //图片
        if (gardenShop.getImages() != null && gardenShop.getImages().size() > 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            squareRecyclerView.setLayoutManager(layoutManager);
            imageAdapter = new GardenImageAdapter(this, gardenShop.getImages());
            squareRecyclerView.setAdapter(imageAdapter);
        }

        setupJoinButton();

        //加载用户
        startAsyncTask(taskUserList, gardenShop.getId());
    }

    private void setupJoinButton() {
        // The icon matches the mode chosen in onCreate: an exit icon for joined users and the join
        // selector otherwise.
        addImageView.setImageResource(joined ? R.drawable.ic_eight_door_exit : R.drawable.selector_join_eight_door_btn);
        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v != null) {
                    // Leaving asks for confirmation first and starts taskExit only on confirm;
                    // joining starts taskJoin at once.
                    if (joined) {
                        ConfirmDialog confirmDialog = new ConfirmDialog(JoinEightGateActivity.this, "确认退出?", "取消", "退出", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                startAsyncTask(taskExit);
                            }
                        });
                        confirmDialog.show();
                    } else {
                        startAsyncTask(taskJoin);
                    }
                }
            }
        });
    }

    @Override
    public Object onAsyncTaskCall(int taskFlag, Object... params) {
        switch (taskFlag) {
            case taskShopDetail:
                return shopService.getEightGateShop();
            case taskUserList:
                return shopService.getShopUsers((String) params[0], new Paging());
            case taskJoin:
                // The garden and factory ids are replaced with the shop's own ids when the shop
                // has them; otherwise the session values or "" are kept. This needs gardenShop to
                // be set, which showShop guarantees.
                if (gardenShop.getGarden() != null) {
                    gardenId = gardenShop.getGarden().getId();
                }

                if (gardenShop.getFactory() != null) {
                    factoryId = gardenShop.getFactory().getId();
                }
                memberService.join(gardenId, factoryId);
                break;
            case taskJoinDone:
                // 加入了8号门, 需要重新同步用户, 刷新token
                return new MemberApiClient().syncMember(getSession().getUserName(), getSession().getPassword());
            case taskExit:
                return shopService.exitEightGate();
            case taskExitRequest:
                // The exit is two calls: shopService.exitEightGate in taskExit, then exitGarden
                // here, started by taskExit's success handler.
                MemberApiClient client = new MemberApiClient();
                client.exitGarden();
                break;
            case taskExitDone:
                return new MemberApiClient().syncMember(getSession().getUserName(), getSession().getPassword());
            case taskJoinedShops:
                return shopService.getJoinedShops(factoryId, gardenId, new Paging());
            default:
                return super.onAsyncTaskCall(taskFlag, params);
        }
        // Reached only by taskJoin and taskExitRequest, which break out of the switch instead of
        // returning, so their result comes from the base implementation.
        return super.onAsyncTaskCall(taskFlag, params);
    }

    @Override
    public void onAsyncTaskSuccess(YohooTaskResult taskResult) {
        super.onAsyncTaskSuccess(taskResult);
        // Chains: taskJoin then taskJoinDone; taskExit then taskExitRequest then taskExitDone.
        // Each step starts only when the one before it succeeds.
        switch (taskResult.getTaskFlag()) {
            case taskShopDetail:
                showShop((GardenShop) taskResult.getData());
                break;
            case taskUserList:
                DataSet<Member> data = (DataSet<Member>) taskResult.getData();
                // The list is shown only if it has at least one member. The label and the adapter
                // use the paging record total, not the page size: a page of 10 users with 37
                // records shows 37 and passes 37 as the total count.
                if (data != null && data.getData().size() > 0) {
                    userCountLabel.setVisibility(View.VISIBLE);
                    userRecyclerView.setVisibility(View.VISIBLE);
                    userCountLabel.setText("他们都在8号门  已有" + data.getPaging().getRecords() + "人加入");
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    userRecyclerView.setLayoutManager(layoutManager);
                    userAdapter = new UserAvatarAdapter(this, data.getData());
                    userAdapter.setTotalCount(data.getPaging().getRecords());
                    userRecyclerView.setAdapter(userAdapter);
                }
                break;
            case taskJoin:
                startAsyncTask(taskJoinDone);
                break;
            case taskExit:
                startAsyncTask(taskExitRequest);
                break;
            case taskJoinDone:
                // The toast uses gardenShop, which showShop has set. The synced member's IM id,
                // cos sign and access token are copied into the session before it becomes the
                // current user, and only then does the activity finish.
                makeToast(String.format("恭喜您加入%s", gardenShop.getName()));
                Member joinedMember = (Member) taskResult.getData();
                getSession().setImId(joinedMember.getImId());
                getSession().setCosSign(joinedMember.getCosSign());
                getSession().setAccessToken(joinedMember.getAccessToken());
                getSession().setCurrentUser(joinedMember);
                finish();
                break;
            case taskExitDone:
                makeToast("退出成功！");
                Member exitMember = (Member) taskResult.getData();
                getSession().setImId(exitMember.getImId());
                getSession().setCosSign(exitMember.getCosSign());
                getSession().setAccessToken(exitMember.getAccessToken());
                getSession().setCurrentUser(exitMember);
                finish();
                break;
            case taskJoinedShops:
                // showShop is called for each shop in order. The labels and gardenShop end up
                // holding the last shop, and each call starts its own user-list task.
                gardenShops = ((DataSet<GardenShop>)taskResult.getData()).getData();
                if (gardenShops != null) {
                    for (GardenShop shop : gardenShops) {
                        showShop(shop);
                    }
                }
                break;
            case taskExitRequest:
                startAsyncTask(taskExitDone);
                break;
            default:
                break;
        }
    }

    /**
     * Only delegates to the base class; failures get no handling specific to this screen.
     */
    @Override
    public void onAsyncTaskException(YohooTaskResult taskResult) {
        super.onAsyncTaskException(taskResult);
    }

    public static void start(Context context) {
        // Puts no "shop" extra on the intent, so a user who has not joined gets the fetch path in
        // onCreate.
        context.startActivity(new Intent(context, JoinEightGateActivity.class));
    }

    @BindView(R.id.eight_door_layout)
    View containerLayout;

    @BindView(R.id.eight_door_add_to_shop)
    ImageView addImageView;

    @BindView(R.id.eight_door_name)
    TextView nameLabel;

    @BindView(R.id.eight_door_address)
    TextView addressLabel;

    @BindView(R.id.eight_door_time)
    TextView timeLabel;

    @BindView(R.id.eight_door_square_recycler)
    RecyclerView squareRecyclerView;

    @BindView(R.id.eight_door_recommend)
    TextView descLabel;

    @BindView(R.id.eight_door_user_count)
    TextView userCountLabel;

    @BindView(R.id.eight_door_user_recycler)
    RecyclerView userRecyclerView;

    private boolean joined;

    /**
     * These are constant variables because they are final with constant initializers, which lets
     * them be switch case labels. The eight values must stay distinct.
     */
    private final int taskShopDetail = 0x01;
    private final int taskUserList = 0x02;
    private final int taskJoin = 0x03;
    private final int taskJoinDone = 0x04;
    private final int taskExit = 0x05;
    private final int taskExitDone = 0x06;
    private final int taskJoinedShops = 0x07;
    private final int taskExitRequest = 0x08;

    private GardenImageAdapter imageAdapter;
    private UserAvatarAdapter userAdapter;
    private GardenMemberService memberService;

    private GardenShopService shopService;
    private GardenShop gardenShop;
    /**
     * The ids default to "" so that the join and joined-shops calls get an empty string, not null,
     * when neither the session nor the shop supplies an id.
     */
    private String gardenId = "";
    private String factoryId = "";
    private List<GardenShop> gardenShops;
}
