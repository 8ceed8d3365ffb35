"""The calls of the referral programme (ReferralFragment's loader, app.task2.BackgroundTask kind 9, and
ReferRecordActivity's ReferRecordLoadTask): the programme, with its texts' reward units filled in and the share link
carrying the caller's own code, and the caller's referral records, one for each friend who signed up with that code,
from data/referral.json (keyed by the user's account). Listing grants nothing."""
from datetime import datetime, timedelta

from server import load, route

SIGNED_OUT = 403, {'error': 'invalid token'}
TIME = '%Y-%m-%d %H:%M:%S'


def member_of(request):
    user = request.user
    return user and load('referral.json')['users'].get(user['account'], {'code': '', 'friends': []})


@route('GET', r'/api/mobile/referral/1\.0/referProgram')
def refer_program(request):
    # the programme as kind 9 reads it; each text is given for both languages (shareMeta / shareMetaEng ...)
    member = member_of(request)
    if member is None:
        return SIGNED_OUT
    p = load('referral.json')['programme']
    answer = {k: p[k] for k in ('Id', 'title', 'startTime', 'endTime', 'referralUnit', 'refereeUnit', 'isNew')}
    for name in ('shareMeta', 'terms', 'advertising'):
        answer[name] = answer[name + 'Eng'] = p[name].format(**p)
    answer['shareUrl'] = p['link'] + member['code'] if member['code'] else ''
    return 200, answer


@route('GET', r'/api/mobile/referral/1\.0/referralRecord')
def referral_record(request):
    # SessionDataSource.parseSessionJson's records: each friend's reward of referralUnit days, from the day the friend
    # signed up ("yyyy-MM-dd HH:mm:ss", the app keeps the date before the space), and the days given in all
    member = member_of(request)
    if member is None:
        return SIGNED_OUT
    days = load('referral.json')['programme']['referralUnit']
    records = [{'nickname': f['nickname'], 'email': f['email'], 'startTime': f['joined'],
                'endTime': (datetime.strptime(f['joined'], TIME) + timedelta(days=days)).strftime(TIME),
                'day': days, 'isReferee': False, 'icon': ''} for f in sorted(member['friends'], key=lambda f: f['joined'])]
    return 200, {'totoalDays': days * len(records), 'data': records}
