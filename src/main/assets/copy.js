javascript:(function () {
    var w = window;
    if (!w.__vbgTouchHooked) {
        w.__vbgTouchHooked = true;
        document.addEventListener('touchstart', function (e) {
            var t = e.target;
            if (t && t.tagName && t.tagName.toLowerCase() === 'img') {
                w.__vbgPressedImage = t.src;
            }
        }, true);
    }
    var text = w.__vbgPressedImage;
    if (!text) {
        var mid = document.elementFromPoint(w.innerWidth / 2, w.innerHeight / 2);
        if (mid && mid.tagName && mid.tagName.toLowerCase() === 'img') {
            text = mid.src;
        }
    }
    if (!text) {
        var sel = w.getSelection ? String(w.getSelection()) : '';
        text = sel ? sel : (document.body ? document.body.innerText : '');
    }
    if (text && w.JavascriptInterface) {
        w.JavascriptInterface.copyImage(text);
    }
})();
