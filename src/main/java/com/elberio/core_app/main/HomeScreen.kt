/*
 * Renders the home screen as a row of tag tabs above a horizontal pager, with one page per tag
 * holding a search bar and that tag's feed. HomeScreen passes everything straight to
 * HorizontalPagerScreen. HorizontalPagerScreen creates one PagerState and one coroutine scope and
 * hands both to HorizontalTabs, so the tab row and the pager read and move the same current page.
 * Tapping a tab animates the pager to that index, and swiping the pager changes currentPage, which
 * re-highlights the matching tab. The caller's tag callbacks reach each page's feed as its refresh
 * and load-more actions.
 */
package com.elberio.core_app.main

import android.net.Uri
import android.os.Bundle
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.SearchBarBackground
import com.elberio.atares.theme.TabSelectedColor
import com.elberio.atares.theme.TabUnselectedColor
import com.elberio.baseui.common.TabNoClickRipple
import com.elberio.baseui.common.TabRow
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.core_data.data.CharTag
import com.elberio.utils.AppEnv
import com.elberio.utils.AsyncImage
import com.elberio.utils.log.EasyLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.reezy.cosmo.router.RouteOptions
import me.reezy.cosmo.router.Router

/**
 * 首页屏幕组件
 *
 * 根据首页数据渲染完整的 UI 界面，包括搜索栏、标签页和角色列表
 *
 * @param homeData 首页数据，包含标签和页面信息
 * @param modifier 布局修饰符
 * @param onClickSearch 点击搜索按钮的回调
 * @param onTagClick 点击标签时的回调
 * @param onTagLongClick 长按标签时的回调
 */
@Composable
fun HomeScreen(
    homeData: HomeData,
    modifier: Modifier,
    onClickSearch: () -> Unit,
    onTagClick: (CharTag) -> Unit = {},
    onTagLongClick: (CharTag) -> Unit = {}
) {
    // Adds no behaviour of its own, and both tag callbacks default to empty lambdas, so a caller
    // may pass only the search handler.
    HorizontalPagerScreen(
        homeData = homeData,
        modifier = modifier,
        onClickSearch = onClickSearch,
        onTagClick = onTagClick,
        onTagLongClick = onTagLongClick
    )
}

/**
 * 水平页面屏幕组件
 *
 * 使用 HorizontalPager 实现多标签页切换功能
 *
 * 特性：
 * - 使用 HorizontalPager 实现页面切换
 * - 使用 TabRow 显示标签
 *
 * @param homeData 首页数据，包含标签和页面信息
 * @param modifier 布局修饰符
 * @param onClickSearch 点击搜索按钮的回调
 * @param onTagClick 点击标签时的回调
 * @param onTagLongClick 长按标签时的回调
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HorizontalPagerScreen(homeData: HomeData, modifier: Modifier,
                                  onClickSearch: () -> Unit,
                                  onTagClick: (CharTag) -> Unit = {},
                                  onTagLongClick: (CharTag) -> Unit = {}){
    val tagList = homeData.tabs
    // The page count equals the tab count, so page index i corresponds to tabs[i]; the lookups
    // further down rely on this to find each page's tag and data.
    val pagerState = rememberPagerState(pageCount = {tagList.size})
    // The scope is remembered with this composition, so tab scroll animations launched in it are
    // cancelled when the screen leaves composition.
    val scope: CoroutineScope = rememberCoroutineScope()
    
    Column(
        modifier = modifier.fillMaxSize(),
    ){
        Spacer(modifier = Modifier.height(9.dp))

        //TabsRow相关实现
        HorizontalTabs(tagList,pagerState,scope)
        Column {
            // weight(1f) lets the pager take whatever height is left in the column below the tabs.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.weight(1f)
            ) { page ->
                Column(
                    modifier = Modifier.fillMaxSize()
                ) {
                    Spacer(modifier = Modifier.height(15.dp))
                    // Each page draws its own copy of the search bar, so the bar scrolls sideways
                    // with the page instead of staying fixed.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(40.dp)
                            .padding(horizontal = 18.dp, vertical = 0.dp)
                            .background(SearchBarBackground, RoundedCornerShape(16.dp))
                            .noRippleClickable { 
                                // 跳转到角色搜索页，然后通知回调
                                val activity = AppEnv.activityRef?.get()
                                // With no activity reference the route call is skipped, but
                                // onClickSearch below still runs, so the callback fires either
                                // way.
                                if (activity != null) {
                                    Router.l(
                                        activity,
                                        Uri.parse("ata://ata.fun/character/search"),
                                        Bundle(),
                                        null,
                                        RouteOptions()
                                    )
                                }
                                onClickSearch() 
                            },
                        verticalAlignment = Alignment.CenterVertically
                    ){
                        Spacer(modifier = Modifier.width(8.dp))
                        AsyncImage(
                            R.drawable.ic_search,
                            null,
                            Modifier.size(24.dp)
                        )
                        // These two 6dp spacers together leave a 12dp gap between the search icon
                        // and the hint text.
                        Spacer(modifier = Modifier.width(6.dp))
                        Spacer(modifier = Modifier.width(6.dp))
                        Text(
                            text = stringResource(id = R.string.search_hint),
                            color=Color(4285887861),
                            fontSize = 12.sp,
                        )
                        Spacer(modifier = Modifier.width(10.dp))
                    }
                    Spacer(modifier = Modifier.height(2.dp))
                    val currentTag = homeData.tabs[page]
                    // Page data is looked up by the tag's key rather than by page index, and the
                    // result is passed unchanged to FeedScreen; a refresh on that feed calls
                    // onTagClick and a load-more calls onTagLongClick, each with the current
                    // page's tag.
                    val currentTagData = homeData.pages[currentTag.key]
                    //在此实现角色列表的显示
                    FeedScreen(
                        tabItem = currentTag,
                        pageData = currentTagData,
                        onRefresh = { onTagClick(currentTag) },
                        onLoadMore = { onTagLongClick(currentTag) }
                    )
                }
            }
        }
    }
}


// 水平标签行组件
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HorizontalTabs(items: List<CharTag>, pagerState: PagerState, scope: CoroutineScope) {
    // Logs the full list each time the tab row recomposes.
    EasyLog.debug("items = $items")
    // 安全检查：确保列表不为空
    if (items.isEmpty()) {
        // With no tags nothing is drawn here, and the pager also has zero pages, so the screen
        // shows only the top spacer.
        return
    }
    
    // selectedTabIndex follows pagerState.currentPage, so the indicator updates when the user
    // swipes as well as when a tab is tapped.
    TabRow(
        selectedTabIndex = pagerState.currentPage,
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth(),
    ) {
        items.forEachIndexed { index, item ->
            EasyLog.debug("tab item=${item}")
            val isSelected = pagerState.currentPage == index
            TabNoClickRipple(
                selected = isSelected,
                onClick = {
                    scope.launch(Dispatchers.Main) {
                        // animateScrollToPage is a suspend function, so it has to run inside the
                        // scope passed in from the caller; launching on Dispatchers.Main keeps the
                        // pager state change on the UI thread, and each tap starts its own launch.
                        pagerState.animateScrollToPage(index)
                    }
                },
                modifier = Modifier
                    .height(26.dp)
                    .wrapContentSize(),
                selectedContentColor = TabSelectedColor,
                unselectedContentColor = TabUnselectedColor,
            ) {
                // The selected label is bold and the others are normal weight, all at 19sp, while
                // TabNoClickRipple applies the selected and unselected colours.
                Text(
                    text = item.name,
                    fontSize = 19.sp,
                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                )

            }
        }
    }
}
