#!/usr/bin/env python3
"""Stand-in for the app's PHP server, which can't be had here: answers every path of ApiService
(the dbname query is ignored) from a small data set of its own and from state kept in memory.
Not the real server. Start: python3 stubs/api_server.py [port]   (default 8080)"""
import json
import sys
from collections import Counter
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

PAGE = 10
CATEGORIES = [  # categoryid, name, parent category id (None for a top category)
    ("1", "Evergreen", None), ("2", "Old Songs", None), ("3", "Ragini", None), ("4", "Comedy", None),
    ("5", "Ragini Live", "3"), ("6", "Ragini Studio", "3"), ("7", "Short Comedy", "4"),
]
# videoid, title, categoryid, subcategoryid, hd, notification; a higher id is a newer video
VIDEOS = [
    ("1", "Evergreen Folk Song", "1", "", True, False), ("2", "Evergreen Wedding Song", "1", "", False, False),
    ("3", "Old Song of the Fields", "2", "", False, False), ("4", "Old Song Duet", "2", "", True, False),
    ("5", "Ragini Live at the Mela", "3", "5", True, False), ("6", "Ragini Live Night", "3", "5", False, True),
    ("7", "Ragini Studio Session", "3", "6", True, False), ("8", "Ragini Studio Classic", "3", "6", False, False),
    ("9", "Village Comedy", "4", "7", False, False), ("10", "Comedy of the Panchayat", "4", "7", True, True),
    ("11", "Short Comedy Clip", "4", "7", False, False), ("12", "New Folk Song", "1", "", True, True),
]
SETTINGS = {"exit_image_link": "images/exit_ad.png", "exit_image_click_link": "ads/exit",
            "youtube_api_key": "stub-youtube-key", "local_ad_click_link": "ads/local",
            "local_ad_frequency": 4, "local_ad_img_type": "app", "local_ad_img_link": "images/local_ad.png",
            "ads_visibility": 1}
ABOUT_US = "Haryanvi videos: folk songs, ragini and comedy from Haryana."
ADS = [{"adid": "1", "image": "images/ad1.png", "link": "ads/1"},
       {"adid": "2", "image": "images/ad2.png", "link": "ads/2"}]

devices, names, history, favourites, comments = {}, {}, [], {}, []
reviews, feedback, video_errors, ads_seen, ad_free = [], [], [], [], set()


def video(v):
    return {"videoid": v[0], "title": v[1], "categoryid": v[2]}


def category(c):
    return {"categoryid": c[0], "name": c[1]}


def top_categories():
    return [category(c) for c in CATEGORIES if not c[2]]


def by_id(videoid):
    return next((v for v in VIDEOS if v[0] == videoid), None)


def page(videos, offset):
    start = int(offset or 0)
    return [video(v) for v in videos[start:start + PAGE]]


def latest():
    return sorted(VIDEOS, key=lambda v: -int(v[0]))


def watch_counts():
    return Counter(videoid for _, videoid in history)


def trending():
    counts = watch_counts()
    return sorted(VIDEOS, key=lambda v: (-counts.get(v[0], 0), -int(v[0])))


def watched(userid):  # the user's videos, last watched first, each once
    seen = []
    for user, videoid in reversed(history):
        if user == userid and videoid not in seen:
            seen.append(videoid)
    return [by_id(videoid) for videoid in seen]


def in_category(name):
    ids = [c[0] for c in CATEGORIES if c[1] == name]
    return [v for v in VIDEOS if v[2] in ids]


def recommended(userid):  # unwatched videos of the categories the user watches, else trending
    mine = watched(userid)
    cats = {v[2] for v in mine}
    return [v for v in trending() if v[2] in cats and v not in mine] or trending()


def user_favourites(userid):
    return [by_id(videoid) for videoid in favourites.get(userid, [])]


def suggestions(userid, videoid, categoryid):
    return {"favourite": videoid in favourites.get(userid, []),
            "videos": [video(v) for v in VIDEOS if v[2] == str(categoryid) and v[0] != videoid]}


def toggle_favourite(userid, videoid):
    (remove_favourites if videoid in favourites.get(userid, []) else add_favourite)(userid, videoid)
    v = by_id(videoid)
    return suggestions(userid, videoid, v[2] if v else "")


def user_id(deviceid):
    return devices.setdefault(deviceid, str(len(devices) + 1))


def leaderboard():
    counts = Counter(user for user, _ in history)
    return [{"userid": u, "name": names.get(u, ""), "count": n} for u, n in counts.most_common()]


def settings(userid):
    return dict(SETTINGS, ads_visibility=0 if userid in ad_free else SETTINGS["ads_visibility"])


def next_ad(uid):  # the ad this user has seen least
    seen = [a for u, a in ads_seen if u == uid]
    return min(ADS, key=lambda ad: seen.count(ad["adid"]))


def watch(userid, videoid):
    history.append((userid, videoid))
    return str(watch_counts()[videoid])


def add_favourite(userid, videoid):
    mine = favourites.setdefault(userid, [])
    if videoid not in mine:
        mine.append(videoid)
    return "1"


def remove_favourites(userid, videoid=None):
    favourites[userid] = [f for f in favourites.get(userid, []) if videoid is not None and f != videoid]
    return "1"


def remove_history(userid, videoid=None):
    history[:] = [h for h in history if h[0] != userid or (videoid is not None and h[1] != videoid)]
    return "1"


def record(log, item):
    log.append(item)
    return "1"


def answer(path, q):
    g = lambda key: q.get(key, [""])[0]
    routes = {
        "getUserId": lambda: user_id(g("deviceid")),
        "updateUserName": lambda: names.update({g("userid"): g("name")}) or "1",
        "getHomeFragment": lambda: {
            "evergreensongs": page(in_category("Evergreen"), g("offset")),
            "oldsongs": page(in_category("Old Songs"), g("offset")),
            "newVideos": page(latest(), g("offset")),
            "recommendedVideos": page(recommended(g("userid")), g("offset")),
            "continueWatchingVideos": page(watched(g("userid")), g("offset"))},
        "getTrendingFragment": lambda: {
            "trendingVideos": page(trending(), g("offset")),
            "userWatchingVideos": page(watched(g("userid")), g("offset")),
            "newVideos": page(latest(), g("offset"))},
        "getHomeVideos": lambda: page(recommended(g("userid")), g("offset")),
        "getHistoryVideos2": lambda: page(watched(g("userid")), g("offset")),
        "getCategories": top_categories,
        "getCategories2": lambda: [category(c) for c in CATEGORIES if any(s[2] == c[0] for s in CATEGORIES)],
        "getCategories3": lambda: [category(c) for c in CATEGORIES if c[2]],
        "getHomeVideosByCategoryId": lambda: page([v for v in latest() if v[2] == g("categoryid")], g("offset")),
        "getHomeVideosBySubCategoryId": lambda: page([v for v in latest() if v[3] == g("subcategoryid")],
                                                     g("offset")),
        "getTrendingVideos": lambda: page(trending(), g("offset")),
        "getLatestVideos": lambda: page(latest(), g("offset")),
        "getHDVideos": lambda: page([v for v in latest() if v[4]], g("offset")),
        "getComments": lambda: [c for c in comments if c["videoid"] == g("videoid")],
        "getHomeFragment3": lambda: {"categories": top_categories(), "videos": page(recommended(g("userid")), 0)},
        "getSearchVideos": lambda: page([v for v in VIDEOS if g("keyword").lower() in v[1].lower()], g("offset")),
        "getNotificationVideos": lambda: page([v for v in latest() if v[5]], g("offset")),
        "getNotificationVideo": lambda: video(next(v for v in latest() if v[5])),
        "insertUserVideo": lambda: watch(g("userid"), g("videoid")),
        "addComment": lambda: record(comments, {"userid": g("userid"), "name": names.get(g("userid"), ""),
                                                "comment": g("comment"), "videoid": g("videoid")}),
        "setFavouriteVideo": lambda: toggle_favourite(g("userid"), g("videoid")),
        "getSettings": lambda: settings(g("userid")),
        "aboutus": lambda: ABOUT_US,
        "saveReview": lambda: record(reviews, (g("userid"), g("review"))),
        "getSuggestedVideos2": lambda: suggestions(g("userid"), g("videoid"), g("categoryid")),
        "getFavouriteVideos2": lambda: [video(v) for v in user_favourites(g("userid"))],
        "addFavouriteVideo": lambda: add_favourite(g("userid"), g("videoid")),
        "removeFavouriteVideo": lambda: remove_favourites(g("userid"), g("videoid")),
        "removeAllFavouriteVideos": lambda: remove_favourites(g("userid")),
        "removeHistoryVideo": lambda: remove_history(g("userid"), g("videoid")),
        "removeAllHistoryVideos": lambda: remove_history(g("userid")),
        "updateVideoError": lambda: record(video_errors, (g("reason"), g("videoid"), g("userid"))),
        "updateOnServerThatUserMadeAdFree": lambda: ad_free.add(g("userid")) or "1",
        "getAdsForVideoApp": lambda: next_ad(g("uid")),
        "getLeaderboard": leaderboard,
        "updateAdsSeen": lambda: record(ads_seen, (g("uid"), g("adid"))),
        "updateBackAdsSeen": lambda: record(ads_seen, (g("uid"), g("adid"))),
        "saveSuggestion": lambda: record(feedback, {k: g(k) for k in ("name", "mobile", "type", "message")}),
    }
    route = routes.get(path.strip("/").removesuffix(".php"))
    return route() if route else None


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        result = answer(url.path, parse_qs(url.query))
        if result is None:
            return self.send_error(404)
        body = (result if isinstance(result, str) else json.dumps(result)).encode()
        self.send_response(200)
        self.send_header("Content-Type", "text/plain" if isinstance(result, str) else "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    print(f"api stand-in on http://localhost:{port}/", flush=True)
    ThreadingHTTPServer(("localhost", port), Handler).serve_forever()
