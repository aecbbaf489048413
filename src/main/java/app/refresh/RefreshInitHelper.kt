/*
 * Registers app-wide default header and footer factories with SmartRefreshLayout, so any refresh
 * layout without its own header or footer gets RefreshDefalutHeader on top and ClassicsFooter
 * below.
 */
package app.refresh

import android.app.Application
import android.content.Context
import com.ld.lib_common.ui.refresh.RefreshDefalutHeader
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout

class RefreshInitHelper{
    companion object RefreshInitializer{

        /**
         * Sets static creators on SmartRefreshLayout, so it must run before refresh layouts are
         * created for them to pick these up; calling it again replaces the creators.
         */
        @JvmStatic
        fun init(application: Application) {
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context, refreshLayout: RefreshLayout ->
                createHeader(context,refreshLayout)
            }
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context: Context, refreshLayout: RefreshLayout ->
               createFooter(context,refreshLayout)
            }
        }

        /**
         * Called for each layout, so every layout gets its own header view built from that
         * layout's context.
         */
        private fun createHeader(context: Context, refreshLayout: RefreshLayout): RefreshHeader {
            return RefreshDefalutHeader(context)
        }

        private fun createFooter(context: Context, refreshLayout: RefreshLayout): RefreshFooter {
            return ClassicsFooter(context)
        }
    }
}
