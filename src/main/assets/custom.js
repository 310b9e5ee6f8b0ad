// Run after each page load of a news article: hands the article's description, video poster and
// video address to the app through the JavaObj bridge.
(function () {
    var meta = document.querySelector('meta[name="description"]');
    if (meta && meta.content) {
        JavaObj.onObtainDesc(meta.content);
    }
    var video = document.querySelector('video');
    if (video) {
        if (video.poster) {
            JavaObj.onObtainPosterUrl(video.poster);
        }
        var source = video.querySelector('source');
        var src = video.currentSrc || video.src || (source ? source.src : '');
        if (src) {
            JavaObj.onObtainVideoUrl(src);
        }
    }
})();
