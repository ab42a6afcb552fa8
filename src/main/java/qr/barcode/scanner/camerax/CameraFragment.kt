/*
 * Hosts the camera scanning screen. onCreateView inflates the layout and builds a binding from the
 * required child views, then onViewCreated wires the preview controller, credit, recognition,
 * image-analysis and result helpers to those views. ImageAnalyzer gets three function objects: one
 * starts this fragment's loading overlay, one forwards RecognizeData to RecognitionHandler, and
 * one waits for the loading animation to finish before passing results to resultHandler.
 * setUserVisibleHint pauses scanning and detaches the preview surface when the page hides. When
 * the page shows, it resumes scanning and also handles the guide timestamp, the camera permission
 * prompt, the bounds overlay and credit rewards.
 */
package qr.barcode.scanner.camerax

import all.qrcodescanner.barcode.qrcode.scanner.R
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.doOnLayout
import com.blankj.utilcode.util.PermissionUtils
import com.bumptech.glide.Glide
import app.scanner.overlay.AdLoader
import app.scanner.overlay.BaseFragment
import app.scanner.overlay.CameraPreviewController
import app.scanner.overlay.ChildViews
import app.scanner.overlay.ExecutorHolder
import app.scanner.overlay.FragmentCameraBinding
import androidx.core.view.ViewCompat
import androidx.core.content.ContextCompat
import app.scanner.overlay.RemoteConfig
import app.scanner.overlay.ResultContract
import app.scanner.overlay.RewardGate
import app.scanner.overlay.ScanPrefs
import app.scanner.overlay.ScanState
import app.scanner.overlay.VipStatus
import kotlinx.coroutines.cancel
import app.scanner.overlay.onClick
import qr.barcode.scanner.ScannerApp
import qr.barcode.scanner.camerax.anyscan.CreditManager
import qr.barcode.scanner.camerax.anyscan.RecognitionHandler
import qr.barcode.scanner.camerax.view.CameraFinderView
import qr.barcode.scanner.camerax.view.PreviewLayout
import qr.barcode.scanner.image.ImageAnalyzer
import qr.barcode.scanner.result.ResultHandler
import qr.barcode.scanner.utility.ScannerLifecycleObserver
import qr.barcode.scanner.widgets.BoundsView
import qr.barcode.scanner.widgets.CategoryImageView
import qr.barcode.scanner.widgets.CreditLayout
import qr.barcode.scanner.widgets.MarqueeTextView
import qr.barcode.scanner.widgets.ZoomSliderController

class CameraFragment : BaseFragment() {

    /**
     * Assigned only in onCreateView, and only after every required child view has been found.
     */
    private var _binding: FragmentCameraBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView has assigned the binding; all view
     * access in this class goes through this getter.
     */
    val binding get() = _binding!!
    // fragment 销毁时关闭 executor 并取消任务（见 onDestroy）
    private val executorScope = ExecutorHolder(6)

    /**
     * Re-read from the runtime CAMERA grant at view creation, on each visible hint and when the
     * permission launcher returns; the request callback sets it on a grant.
     */
    private var hasCameraPermission = false
    private var isLoading = false
    @JvmField internal var isCapturing = false

    // 在 onViewCreated 中初始化
    internal lateinit var imageAnalyzer: ImageAnalyzer
    /**
     * setUserVisibleHint uses whether this lateinit is set as its sign that onViewCreated has run.
     */
    internal lateinit var cameraManager: CameraPreviewController
    private lateinit var recognitionHandler: RecognitionHandler
    internal lateinit var creditManager: CreditManager
    /**
     * Evaluated once, when this fragment instance is constructed.
     */
    internal val sessionId = app.scanner.overlay.ScanSession.start()
    internal lateinit var resultHandler: ResultHandler

    /**
     * The Lazy is kept as its own field, so ScanState is created with this fragment on first use
     * rather than during construction.
     */
    private val scanStateLazy = lazy { ScanState(this) }
    private val scanState: ScanState by scanStateLazy

    /**
     * Read once, when the fragment is constructed.
     */
    private val scanMode = ScanPrefs.scanMode()

    /**
     * Registered in a field initializer because the Activity Result API requires registration
     * before the fragment is created; a null uri is ignored.
     */
    private val galleryLauncher = registerForActivityResult(ResultContract(0)) { uri ->
        if (uri != null) {
            // imageAnalyzer is set in onViewCreated, and the gallery button that launches this
            // picker is wired there as well.
            imageAnalyzer.gallery(uri)
        }
    }

    /**
     * Incremented on every requestCameraPermission call; setUserVisibleHint prompts on its own
     * only while this is 0, so the automatic prompt happens at most once per fragment instance.
     */
    private var permissionRequestCount = 0
    /**
     * A visible hint that came before onViewCreated, as a pager may give it; onViewCreated takes it.
     */
    private var visibleBeforeView = false
    /**
     * The callback ignores its result argument and re-reads the CAMERA grant directly.
     */
    private val permissionLauncher = registerForActivityResult(ResultContract(2)) {
        hasCameraPermission = PermissionUtils.isGranted("android.permission.CAMERA")
    }

    /**
     * Ties the executor and its job to the fragment instance rather than to its view.
     */
    override fun onDestroy() {
        super.onDestroy()
        executorScope.executor.shutdown()
        executorScope.job.cancel(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            lifecycle.addObserver(ScannerLifecycleObserver())
            // A 0 ms postDelayed defers the call to the view's message queue; a TextView marquee
            // only scrolls while the view is selected.
            this@CameraFragment.view?.postDelayed({ marqueeTextView.isSelected = true }, 0L)

            // The pass-through listener replaces root's own inset handling, so root applies no
            // inset padding itself while the insets still reach its children; requestApplyInsets
            // then triggers a fresh dispatch.
            ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets -> insets }
            ViewCompat.requestApplyInsets(root)

            // 操作栏布局完成后，取景框底边对齐到操作栏
            actionLayout.doOnLayout { finderView.setBottomPosition(it.y) }

            // Without the grant, the placeholder background is shown and loaded with Glide, and
            // the flash and gallery buttons are made visible.
            if (PermissionUtils.isGranted("android.permission.CAMERA")) {
                hasCameraPermission = true
            } else {
                noPermissionBg.visibility = View.VISIBLE
                flash.visibility = View.VISIBLE
                gallery.visibility = View.VISIBLE
                // Glide.with(fragment) ties this load to the fragment's lifecycle.
                Glide.with(this@CameraFragment)
                    .load(R.drawable.no_permission_bg)
                    .into(noPermissionBg)
            }

            val context = requireContext()
            // The controller is built before a camera provider exists; binding happens later, in
            // the future's listener.
            val controller = CameraPreviewController(
                context,
                previewView,
                finderView,
                zoomController,
                scanState
            )
            cameraManager = controller
            // The listener runs on the main thread once the provider future completes, so get()
            // returns the ready provider without blocking.
            val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
            cameraProviderFuture.addListener(
                { controller.bindCamera(cameraProviderFuture.get()) },
                ContextCompat.getMainExecutor(context)
            )
            // Both helpers receive this fragment; RecognitionHandler also takes cameraManager,
            // which must already be assigned or the lateinit read throws.
            creditManager = CreditManager(this@CameraFragment)
            recognitionHandler = RecognitionHandler(this@CameraFragment, cameraManager)

            // recognitionHandler must exist before this point, because RecognizeRef captures that
            // instance as its receiver.
            imageAnalyzer = ImageAnalyzer(
                this@CameraFragment,
                StartLoadingAnimationRef(
                    0, this@CameraFragment, CameraFragment::class.java,
                    "startLoadingAnimation", "startLoadingAnimation()V", 0
                ),
                RecognizeRef(
                    1, recognitionHandler, RecognitionHandler::class.java,
                    "recognize", "recognize(Lqr/barcode/scanner/anyscan/data/RecognizeData;)V", 0
                ),
                HandleResultRef(
                    2, this@CameraFragment, CameraFragment::class.java,
                    "handleResult", "handleResult(Ljava/util/List;Z)V", 0
                )
            )
            // HandleResultRef reads resultHandler only when a result arrives, not when the
            // analyzer is built, so this field can be assigned after imageAnalyzer.
            resultHandler = ResultHandler(this@CameraFragment)

            flash.setOnClickListener {
                val controller = cameraManager
                // The tint comes from the state read before toggling: if isFlashOn was true the
                // icon turns white, otherwise red.
                val isFlashOn = controller.isFlashOn

                controller.toggleTorch(isFlashOn)
                flash.imageTintList = ColorStateList.valueOf(if (isFlashOn) Color.WHITE else Color.RED)
            }

            capture.onClick(ShowCreditAction(this@CameraFragment))

            gallery.onClick { galleryLauncher.launch(Unit) }
        }
        // Replays a true hint that setUserVisibleHint stored before cameraManager existed,
        // clearing the flag first so it replays only once; a stored false is simply dropped.
        if (visibleBeforeView) {
            visibleBeforeView = false
            setUserVisibleHint(true)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Before onViewCreated there are no views or controller to act on, so only the hint is
        // stored.
        if (!this::cameraManager.isInitialized) {
            visibleBeforeView = isVisibleToUser
            return
        }
        if (isVisibleToUser) {
            // 扫描次数未达上限且距上次引导超过最小间隔时才展示引导
            val shouldShowGuide = ScanPrefs.anyScanCount() < RemoteConfig.getLong("guide_max_anyscan_cnt")
                    && System.currentTimeMillis() - ScannerApp.context.getSharedPreferences("pref_scanner", Context.MODE_PRIVATE)
                .getLong("last_guide_time", 0L) > RemoteConfig.getLong("guide_min_interval_s") * 1000L
            hasCameraPermission = PermissionUtils.isGranted("android.permission.CAMERA")
            // The permission path runs only when no guide is due and a guide time has already been
            // recorded; with last_guide_time still 0, the else branch runs whatever the guide
            // limits say. Example: if guide_min_interval_s is 3600 and the last guide was 2 hours
            // ago, 7,200,000 ms exceeds 3,600,000, so a guide is due if the any-scan count is also
            // below guide_max_anyscan_cnt.
            if (!shouldShowGuide
                && ScannerApp.context.getSharedPreferences("pref_scanner", Context.MODE_PRIVATE).getLong("last_guide_time", 0L) > 0L
            ) {
                // The placeholder is shown exactly when the CAMERA grant is missing.
                binding.noPermissionBg.visibility = if (!hasCameraPermission) View.VISIBLE else View.GONE
                // The automatic request uses explicit = false, so a denial does not open app
                // settings.
                if (!hasCameraPermission && permissionRequestCount == 0) {
                    requestCameraPermission(explicit = false)
                }
            } else {
                // Stamps last_guide_time 500 ms later, and only if the view still exists then.
                // Later hints inside guide_min_interval_s fail the interval test and, with a
                // non-zero stamp, take the permission branch.
                view?.postDelayed({
                    ScannerApp.context.getSharedPreferences("pref_scanner", Context.MODE_PRIVATE).edit()
                        .putLong("last_guide_time", System.currentTimeMillis())
                        .apply()
                }, 500L)
            }
            // The bounds overlay follows the preference each time the page is shown.
            binding.boundsView.visibility = if (ScanPrefs.isShowBounds()) View.VISIBLE else View.GONE
            // Preloads the reward ad slot only while launchCount is at most 1 and the user is not
            // VIP.
            if (ScanPrefs.launchCount() <= 1 && !VipStatus.isVip()) {
                AdLoader.get(ScannerApp.context, "slot_vip_auto_reward").load(ScannerApp.context)
            }

            // 奖励积分：先处理小组件奖励，未发放时再检查每日奖励（间隔 24 小时）
            val fragment = creditManager.fragment
            // rewardShown makes the two rewards exclusive within one hint: if the widget reward is
            // shown, the daily check is skipped.
            var rewardShown = false
            val showReward = { source: String ->
                rewardShown = true
                creditManager.showReward(fragment, source)
            }
            // The pending flag is cleared before showing, so the widget reward fires once; while
            // RewardGate is closed the flag stays set for a later hint.
            if (CreditManager.pendingWidgetReward && RewardGate.isOpen()) {
                CreditManager.pendingWidgetReward = false
                showReward("widget_reward_credit")
            }
            // 86,400,000 ms is 24 hours; a last reward 25 hours ago gives 90,000,000 > 86,400,000
            // and shows the daily reward, and a stored time of 0 also passes.
            if (!rewardShown && System.currentTimeMillis() - ScanPrefs.lastDailyRewardTime() > 86400000L) {
                showReward("daily_reward_credit")
            }
            // Refreshes the coin count after any reward above has been triggered.
            creditManager.updateCoinCount()

            val controller = cameraManager
            // runCatching catches failures from reattaching the surface or scheduling focus, so
            // setPaused(false) still runs; the delayed focus call itself runs later, outside
            // runCatching.
            runCatching {
                controller.preview?.setSurfaceProvider(controller.previewView.surfaceProvider)
                controller.finderView.postDelayed({ CameraPreviewController.focusOnFinder(controller) }, 100L)
            }
            scanState.setPaused(false)
            return
        }
        // A null surface provider detaches the preview output while the page is hidden, and scan
        // state is then paused.
        cameraManager.preview?.setSurfaceProvider(null)
        scanState.setPaused(true)
    }

    /**
     * Does the same as the flash click handler when isFlashOn is true: calls toggleTorch(true) and
     * sets a white tint.
     */
    fun resetIconTint() {
        cameraManager.toggleTorch(true)
        binding.flash.imageTintList = ColorStateList.valueOf(Color.WHITE)
    }

    /**
     * Each required child is looked up in a fixed order, and missingId is updated before each
     * lookup so a failure names the first view that is absent. ad_container, camera and guideline
     * are only checked for presence and are not kept in the binding.
     */
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_camera, group, false)
        // 逐个查找必需的子 View，缺失时报告第一个缺失的 id
        var missingId = R.id.actionLayout
        val actionLayout = ChildViews.find<LinearLayout>(R.id.actionLayout, rootView)
        if (actionLayout != null) {
            missingId = R.id.ad_container
            if (ChildViews.find<LinearLayout>(R.id.ad_container, rootView) != null) {
                missingId = R.id.boundsView
                val boundsView = ChildViews.find<BoundsView>(R.id.boundsView, rootView)
                if (boundsView != null) {
                    missingId = R.id.camera
                    if (ChildViews.find<ImageView>(R.id.camera, rootView) != null) {
                        missingId = R.id.capture
                        val capture = ChildViews.find<ImageView>(R.id.capture, rootView)
                        if (capture != null) {
                            missingId = R.id.category_image_view
                            val categoryImageView = ChildViews.find<CategoryImageView>(R.id.category_image_view, rootView)
                            if (categoryImageView != null) {
                                missingId = R.id.credit_layout
                                val creditLayout = ChildViews.find<CreditLayout>(R.id.credit_layout, rootView)
                                if (creditLayout != null) {
                                    missingId = R.id.finderView
                                    val finderView = ChildViews.find<CameraFinderView>(R.id.finderView, rootView)
                                    if (finderView != null) {
                                        missingId = R.id.flash
                                        val flash = ChildViews.find<ImageView>(R.id.flash, rootView)
                                        if (flash != null) {
                                            missingId = R.id.gallery
                                            val gallery = ChildViews.find<ImageView>(R.id.gallery, rootView)
                                            if (gallery != null) {
                                                missingId = R.id.guideline
                                                if (ChildViews.find<Guideline>(R.id.guideline, rootView) != null) {
                                                    missingId = R.id.marqueeTextView
                                                    val marqueeTextView =
                                                        ChildViews.find<MarqueeTextView>(R.id.marqueeTextView, rootView)
                                                    if (marqueeTextView != null) {
                                                        missingId = R.id.noPermissionBg
                                                        val noPermissionBg =
                                                            ChildViews.find<ImageView>(R.id.noPermissionBg, rootView)
                                                        if (noPermissionBg != null) {
                                                            missingId = R.id.previewLayout
                                                            val previewLayout =
                                                                ChildViews.find<PreviewLayout>(R.id.previewLayout, rootView)
                                                            if (previewLayout != null) {
                                                                missingId = R.id.preview_view
                                                                val previewView =
                                                                    ChildViews.find<PreviewView>(R.id.preview_view, rootView)
                                                                if (previewView != null) {
                                                                    missingId = R.id.shutter
                                                                    val shutter =
                                                                        ChildViews.find<FrameLayout>(R.id.shutter, rootView)
                                                                    if (shutter != null) {
                                                                        missingId = R.id.zoomController
                                                                        val zoomController =
                                                                            ChildViews.find<ZoomSliderController>(
                                                                                R.id.zoomController,
                                                                                rootView
                                                                            )
                                                                        if (zoomController != null) {
                                                                            // The cast requires the layout root to be a
                                                                            // ConstraintLayout; any other root type throws
                                                                            // ClassCastException.
                                                                            val root = rootView as ConstraintLayout
                                                                            _binding = FragmentCameraBinding(
                                                                                root,
                                                                                actionLayout,
                                                                                boundsView,
                                                                                capture,
                                                                                categoryImageView,
                                                                                creditLayout,
                                                                                finderView,
                                                                                flash,
                                                                                gallery,
                                                                                marqueeTextView,
                                                                                noPermissionBg,
                                                                                previewLayout,
                                                                                previewView,
                                                                                shutter,
                                                                                zoomController
                                                                            )
                                                                            return root
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the exception carries the resource name of
        // that id.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * The count rises before the request, whatever the outcome. explicit decides whether a denial
     * opens the app details settings screen.
     */
    internal fun requestCameraPermission(explicit: Boolean) {
        permissionRequestCount++
        PermissionUtils.permission("android.permission.CAMERA")
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    hasCameraPermission = true
                    binding.noPermissionBg.visibility = View.GONE
                }

                override fun onDenied() {
                    if (explicit) {
                        PermissionUtils.launchAppDetailsSettings()
                    }
                }
            })
            .request()
    }

    /**
     * Makes previewLayout visible, queues startLoading on its message queue, and hides the action
     * bar through setPreviewVisible.
     */
    internal fun startLoadingAnimation() {
        binding.run {
            previewLayout.visibility = View.VISIBLE
            previewLayout.post { previewLayout.startLoading() }
            setPreviewVisible(true)
        }
    }

    /**
     * Showing hides both actionLayout and marqueeTextView; hiding brings back only actionLayout.
     */
    internal fun setPreviewVisible(visible: Boolean) {
        binding.run {
            if (visible) {
                previewLayout.visibility = View.VISIBLE
                actionLayout.visibility = View.GONE
                marqueeTextView.visibility = View.GONE
            } else {
                previewLayout.visibility = View.GONE
                actionLayout.visibility = View.VISIBLE
            }
        }
    }

}
