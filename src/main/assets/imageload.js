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
    var src = w.__vbgPressedImage;
    if (!src) {
        var mid = document.elementFromPoint(w.innerWidth / 2, w.innerHeight / 2);
        if (mid && mid.tagName && mid.tagName.toLowerCase() === 'img') {
            src = mid.src;
        }
    }
    if (!src) {
        var imgs = document.getElementsByTagName('img');
        var area = 0;
        for (var i = 0; i < imgs.length; i++) {
            var r = imgs[i].getBoundingClientRect();
            var a = r.width * r.height;
            if (a > area && imgs[i].src) {
                area = a;
                src = imgs[i].src;
            }
        }
    }
    if (src && w.JavascriptInterface) {
        w.JavascriptInterface.saveImage(src);
    }
})();
