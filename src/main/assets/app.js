// Served in place of the article page's own app.js: shows the article as it is, with its videos
// playable in place (full screen through the video's own control).
document.addEventListener('DOMContentLoaded', function () {
    var videos = document.getElementsByTagName('video');
    for (var i = 0; i < videos.length; i++) {
        videos[i].controls = true;
        videos[i].setAttribute('playsinline', '');
    }
});
